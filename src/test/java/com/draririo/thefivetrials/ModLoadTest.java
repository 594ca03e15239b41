/*
 * Checks that the mod is wired into the game. Each mixin has marked its target, both entrypoints
 * registered the vision payload, and MythicItems.tick runs every server tick. The difficulty reads
 * Hard and locked even though GameTest stored Easy, carried mythics get ability lore once, and
 * MythicItems.prepare rewrites the compass's use components.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.UseCooldown;

import org.junit.jupiter.api.Test;

class ModLoadTest extends GameTest {
    @Test
    void modLoadsAppliesEveryMixinAndRunsBothEntrypoints() throws Exception {
        // Each mixin leaves its mark on its target: an accessor interface, or a merged handler method.
        List<String> applied = new ArrayList<>();
        // Ten targets are loaded by name; their interfaces give the accessor and invoker names,
        // and their declared methods give the merged handlers.
        for (String name : List.of("net.minecraft.world.entity.LivingEntity", "net.minecraft.world.entity.projectile.arrow.AbstractArrow",
                "net.minecraft.world.level.block.entity.BeaconBlockEntity", "net.minecraft.world.entity.projectile.FishingHook",
                "net.minecraft.client.renderer.GameRenderer", "net.minecraft.world.level.storage.PrimaryLevelData",
                "net.minecraft.world.entity.npc.villager.Villager", "net.minecraft.world.entity.animal.wolf.Wolf",
                "net.minecraft.world.entity.monster.zombie.ZombieVillager", "net.minecraft.world.item.enchantment.effects.ApplyExhaustion")) {
            Class<?> target = Class.forName(name);
            for (Class<?> accessor : target.getInterfaces()) applied.add(accessor.getSimpleName());
            for (Method method : target.getDeclaredMethods()) {
                // The name is cut from where "thefivetrials$" starts, so any text placed before
                // the prefix is dropped and the names compare as the mixins write them.
                int at = method.getName().indexOf("thefivetrials$");
                if (at >= 0) applied.add(method.getName().substring(at));
            }
        }
        // containsAll lets the targets' own interfaces through, and on failure the message lists
        // everything that was found.
        assertTrue(applied.containsAll(List.of("AbstractArrowAccessor", "BeaconBlockEntityAccessor", "GameRendererInvoker",
                "WolfVariantAccessor", "thefivetrials$forceHardDifficulty", "thefivetrials$lanceLunge", "thefivetrials$lockDifficulty",
                "thefivetrials$onCured", "thefivetrials$onDie", "thefivetrials$onRetrieve", "thefivetrials$onTrade", "thefivetrials$undeadInvertsHealing")), applied::toString);
        // main registered the payload type; client already holds the receiver for it.
        assertNotNull(PayloadTypeRegistry.playS2C().get(VisionPayload.TYPE));
        // Registering again returns false because a receiver for the type is already held, which
        // shows the client entrypoint ran.
        assertFalse(ClientPlayNetworking.registerGlobalReceiver(VisionPayload.TYPE, (payload, context) -> {}));
        // MythicItems.tick runs on each server tick.
        player.setItemSlot(EquipmentSlot.HEAD, mythic(Items.TURTLE_HELMET, MythicItems.DIVING_HELMET));
        tick(1);
        assertTrue(player.hasEffect(MobEffects.CONDUIT_POWER));
    }

    @Test
    void storedDifficultyReadsHardAndLocked() {
        // GameTest stored Easy, so reading Hard and locked shows the stored difficulty is
        // overridden.
        assertEquals(Difficulty.HARD, level.getDifficulty());
        assertTrue(level.getLevelData().isDifficultyLocked());
    }

    @Test
    void carriedMythicGetsItsAbilityLoreOncePerVersion() {
        ItemStack axe = mythic(Items.NETHERITE_AXE, MythicItems.WAR_AXE);
        axe.set(DataComponents.LORE, new ItemLore(List.of(Component.literal("Forged in the first trial"))));
        player.getInventory().setItem(5, axe);
        tick(20);
        // The existing lore line is kept and the ability line is appended after it.
        assertEquals(List.of("Forged in the first trial", "[RIGHT CLICK] Hits and flings everything near you (15s cooldown)"),
                axe.get(DataComponents.LORE).lines().stream().map(Component::getString).toList());
        ItemLore edited = new ItemLore(List.of(Component.literal("[OLD] ability")));
        axe.set(DataComponents.LORE, edited);
        tick(20);
        // Lore edited afterwards is left exactly as set, even though it no longer carries the
        // ability line.
        assertEquals(edited, axe.get(DataComponents.LORE));
    }

    @Test
    void prepareStripsVanillaUseAndGivesTheCompassItsOwnCooldownGroup() {
        ItemStack compass = mythic(Items.COMPASS, MythicItems.CARTOGRAPHERS_COMPASS);
        compass.set(DataComponents.USE_COOLDOWN, new UseCooldown(1, Optional.empty()));
        compass.set(DataComponents.CONSUMABLE, new Consumable(1.6f));
        // The compass starts with a 1-second cooldown and a consumable component; prepare drops
        // the consumable and sets a 15-second cooldown in its own group.
        MythicItems.prepare(compass);
        assertFalse(compass.has(DataComponents.CONSUMABLE));
        assertEquals(new UseCooldown(15, Optional.of(Identifier.fromNamespaceAndPath("thefivetrials", "cartographers_compass"))),
                compass.get(DataComponents.USE_COOLDOWN));
    }
}
