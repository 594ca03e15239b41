/*
 * Checks VisionPayload end to end and the Compat helpers. Payloads are sent from the server
 * player, and the client's queued tasks are run by hand. This shows that the post effect changes
 * only when those tasks run, that an empty id or a disconnect clears it, and that an unregistered
 * payload type is refused.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;

class ClientAndHelpersTest extends GameTest {
    /**
     * Its type is never registered, so sending it must throw.
     */
    private record Unregistered() implements CustomPacketPayload {
        public Type<Unregistered> type() { return new Type<>(Identifier.parse("test:unregistered")); }
    }

    @Test
    void visionPayloadSetsAndClearsThePostEffectOnTheClientThread() {
        GameRenderer renderer = Minecraft.getInstance().gameRenderer;
        ServerPlayNetworking.send(player, new VisionPayload("minecraft:creeper"));
        // Nothing changes on send; the receiver's work waits in the client task queue.
        assertNull(renderer.currentPostEffect());
        Minecraft.getInstance().runAllTasks();
        assertEquals(Identifier.parse("minecraft:creeper"), renderer.currentPostEffect());
        ServerPlayNetworking.send(player, new VisionPayload(""));
        Minecraft.getInstance().runAllTasks();
        assertNull(renderer.currentPostEffect());
        ServerPlayNetworking.send(player, new VisionPayload("minecraft:creeper"));
        // A set is queued here but never run, and after the disconnect the post effect must still
        // read null.
        Minecraft.getInstance().disconnect();
        assertNull(renderer.currentPostEffect());
        assertThrows(IllegalArgumentException.class, () -> ServerPlayNetworking.send(player, new Unregistered()));
    }

    @Test
    void compatHelpersDropFindStartsAndProtect() {
        // The two diamonds must land as a single item entity inside the player's own box.
        Compat.drop(player, new ItemStack(Items.DIAMOND, 2));
        List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox());
        assertTrue(dropped.size() == 1 && dropped.get(0).getItem().is(Items.DIAMOND));
        Structure structure = new Structure();
        // The start belongs to chunk (-1,0) with a box over x -16 to -1, so x = -1 finds it and x
        // = 0, one block east in chunk 0, finds nothing.
        StructureStart start = new StructureStart(structure, new ChunkPos(-1, 0), new BoundingBox(-16, 60, 0, -1, 70, 15));
        level.getChunk(-1, 0).setStartForStructure(structure, start);
        assertEquals(List.of(start), Compat.startsAt(level.structureManager(), new BlockPos(-1, 64, 5), structure));
        assertEquals(List.of(), Compat.startsAt(level.structureManager(), new BlockPos(0, 64, 5), structure));
        LivingEntity villager = spawn(EntityTypes.VILLAGER, 2);
        Compat.makeInvulnerable(villager);
        // The player's hit is refused and health stays at the villager's full 20.
        assertFalse(villager.hurtServer(level, level.damageSources().playerAttack(player), 5));
        assertEquals(20, villager.getHealth());
    }
}
