package com.draririo.thefivetrials;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;

/** The mod's entrypoint: registers the vision payload and the mythic items, and keeps the trial tallies. */
public class TheFiveTrials implements ModInitializer {
    // Entity tag of the Undead species (in the game, /tag <player> add ft_undead).
    private static final String TAG_UNDEAD = "ft_undead";

    /** The trials a player is credited in, each with its action bar wording. */
    private enum Trial {
        KILLS("Kills"), TRADES("Trades"), CURES("Villagers cured"), LEAVES("Leaves swept");

        final String label;

        Trial(String label) {
            this.label = label;
        }
    }

    // Each player's tally per trial, by UUID, kept in memory.
    private static final Map<UUID, Map<Trial, Integer>> tallies = new HashMap<>();

    @Override
    public void onInitialize() {
        // Both sides register the payload type, so the client can receive it.
        PayloadTypeRegistry.playS2C().register(VisionPayload.TYPE, VisionPayload.CODEC);
        MythicItems.register();
        ServerTickEvents.END_SERVER_TICK.register(MythicItems::tick);
    }

    /** True for an entity of the Undead species. */
    public static boolean isUndead(LivingEntity entity) {
        return entity.entityTags().contains(TAG_UNDEAD);
    }

    /** Credits a kill to the player whose attack it was; any other death credits nobody. */
    public static void onEntityKilled(LivingEntity entity, DamageSource source) {
        if (source.getEntity() instanceof ServerPlayer player) credit(player, Trial.KILLS);
    }

    /** Credits a completed trade to the villager's trading player. */
    public static void onVillagerTrade(Villager villager) {
        if (villager.getTradingPlayer() instanceof ServerPlayer player) credit(player, Trial.TRADES);
    }

    /** Credits a cure to whoever started it, when known and still online. */
    public static void onZombieVillagerCured(ServerLevel level, ZombieVillager zombie, UUID starter) {
        ServerPlayer player = starter == null ? null : level.getServer().getPlayerList().getPlayer(starter);
        if (player != null) credit(player, Trial.CURES);
    }

    /** Credits one swept leaf block to the cutter. */
    public static void onLeavesSwept(ServerLevel level, BlockPos pos, ServerPlayer player) {
        credit(player, Trial.LEAVES);
    }

    /** Adds one to the player's tally for the trial and shows the new tally in the action bar. */
    private static void credit(ServerPlayer player, Trial trial) {
        int tally = tallies.computeIfAbsent(player.getUUID(), id -> new EnumMap<>(Trial.class))
                .merge(trial, 1, Integer::sum);
        player.sendSystemMessage(Component.literal(trial.label + ": " + tally)
                .withStyle(ChatFormatting.GOLD), true);
    }
}
