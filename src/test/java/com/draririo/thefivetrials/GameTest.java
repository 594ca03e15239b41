package com.draririo.thefivetrials;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Shared setup: one stand-in server with the mod (stored at Easy), a fresh player on a stone floor per test. */
abstract class GameTest {
    static final MinecraftServer server;
    static final ServerLevel level;
    private static int nextSpot;

    static {
        PrimaryLevelData data = new PrimaryLevelData();
        data.setDifficulty(Difficulty.EASY);
        server = new MinecraftServer(data);
        level = server.overworld();
    }

    ServerPlayer player;
    BlockPos spot;

    @BeforeEach
    void joinPlayer() {
        spot = new BlockPos(1000 * ++nextSpot, 64, 0);
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) level.setBlockAndUpdate(spot.offset(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        player = new ServerPlayer(level);
        player.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        server.getPlayerList().placeNewPlayer(player);
    }

    @AfterEach
    void leave() {
        server.getPlayerList().remove(player);
    }

    /** A mythic as /give makes it: an item whose custom data holds only "m". */
    static ItemStack mythic(Item item, String id) {
        CompoundTag tag = new CompoundTag();
        tag.putString("m", id);
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /** An entity of the type beside the player, dx blocks along x. */
    <T extends Entity> T spawn(EntityType<T> type, double dx) {
        T entity = type.create(level, EntitySpawnReason.EVENT);
        entity.setPos(player.getX() + dx, player.getY(), player.getZ());
        level.addFreshEntity(entity);
        return entity;
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) server.tickServer();
    }

    /** The chat (or, with overlay, action bar) lines sent to the player. */
    List<String> messages(boolean overlay) {
        return player.connection.sent.stream().filter(p -> p instanceof ClientboundSystemChatPacket c && c.overlay() == overlay)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }
}
