/*
 * Boots a server with the mod, joins one player and gives a netherite axe the custom data m =
 * "war_axe", as the /give command shown does. After 20 ticks it prints the lore the mod wrote onto
 * the axe and the stored difficulty. It then spawns a villager two blocks along x, uses the axe,
 * and prints the result, the villager's health and the player's Speed level.
 */
package com.draririo.thefivetrials;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.PrimaryLevelData;

/** The start: the stand-in game with the mod loaded, one player given a War Axe as /give would, ticked and used. */
public final class Example {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(new PrimaryLevelData());
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level);
        server.getPlayerList().placeNewPlayer(player);

        // /give @p netherite_axe[custom_data={m:"war_axe"}]
        CompoundTag tag = new CompoundTag();
        tag.putString("m", "war_axe");
        ItemStack axe = new ItemStack(Items.NETHERITE_AXE);
        axe.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        player.getInventory().add(axe);
        // Twenty ticks give the server tick hook time to write the ability lore, the same wait
        // ModLoadTest relies on.
        for (int i = 0; i < 20; i++) server.tickServer();
        for (Component line : axe.get(DataComponents.LORE).lines()) System.out.println("Lore: " + line.getString());
        System.out.println("Difficulty: " + level.getDifficulty() + (level.getLevelData().isDifficultyLocked() ? ", locked" : ""));

        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
        villager.setPos(2, 0, 0);
        level.addFreshEntity(villager);
        // Effect amplifiers count from zero, so the +1 prints the level the game shows; for
        // example, amplifier 1 prints Speed 2.
        System.out.println("Use: " + player.gameMode.useItem(player, level, axe, InteractionHand.MAIN_HAND)
                + "; villager health " + villager.getHealth() + "/" + villager.getMaxHealth()
                + "; Speed " + (player.getEffect(MobEffects.SPEED).getAmplifier() + 1));
    }
}
