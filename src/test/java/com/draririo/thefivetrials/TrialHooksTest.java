/*
 * Tests hooks the mod adds to vanilla events: instant effects reversed for players tagged
 * ft_undead, and counting of player kills, trades and cures into counter lines read with
 * messages(true). It also covers the passive protection of the Traveler's Wish boots and the
 * Undying Crown. Each test sets up entities directly, calls the vanilla entry point that fires the
 * hook, and compares health, effects or messages.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class TrialHooksTest extends GameTest {
    @Test
    void undeadSpeciesIsHurtByHealingAndHealedByHarming() {
        player.setHealth(10);
        player.addEffect(new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1, 0));
        assertEquals(14, player.getHealth());
        player.addTag("ft_undead");
        player.addEffect(new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1, 0));
        assertEquals(8, player.getHealth());
        player.addEffect(new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1, 0));
        assertEquals(12, player.getHealth());
    }

    @Test
    void playerKillsAreCreditedOnceAndOtherDeathsNever() {
        // A player-attack kill, a second die call on the same villager and a generic-damage death
        // must add up to a single credited kill.
        Villager victim = spawn(EntityTypes.VILLAGER, 2);
        victim.hurtServer(level, level.damageSources().playerAttack(player), 100);
        victim.die(level.damageSources().playerAttack(player));
        spawn(EntityTypes.VILLAGER, 2).hurtServer(level, level.damageSources().generic(), 100);
        assertEquals(List.of("Kills: 1"), messages(true));
    }

    @Test
    void onlyCompletedTradesAreCredited() {
        Villager villager = spawn(EntityTypes.VILLAGER, 2);
        // Starting a trade with the player credits nothing; only notifyTrade with a completed
        // offer does.
        villager.setTradingPlayer(player);
        assertEquals(List.of(), messages(true));
        villager.notifyTrade(new MerchantOffer(new ItemStack(Items.DIAMOND), new ItemStack(Items.IRON_INGOT), 5));
        assertEquals(List.of("Trades: 1"), messages(true));
    }

    @Test
    void curesCreditAnOnlineStarterOnly() {
        // Three zombie villagers start a 2-tick conversion: one with no starter, one started by a
        // random UUID that is not online, and one started by the player.
        for (UUID starter : new UUID[] {null, UUID.randomUUID(), player.getUUID()}) {
            spawn(EntityTypes.ZOMBIE_VILLAGER, 2).startConverting(starter, 2);
        }
        tick(2);
        // All three must become villagers, but only the player's cure is credited.
        assertEquals(3, level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(3)).size());
        assertTrue(level.getEntitiesOfClass(ZombieVillager.class, player.getBoundingBox().inflate(3)).isEmpty());
        assertEquals(List.of("Villagers cured: 1"), messages(true));
    }

    @Test
    void travelersWishRefusesFallDamageAndHelpsOnTheWay() {
        player.setItemSlot(EquipmentSlot.FEET, mythic(Items.LEATHER_BOOTS, MythicItems.TRAVELERS_WISH));
        level.setBlockAndUpdate(spot.offset(0, 3, 0), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(spot, Blocks.WATER.defaultBlockState());
        player.setSprinting(true);
        player.igniteForSeconds(5);
        tick(1);
        // After one tick in water, sprinting and burning, the boots must give Speed II, Jump Boost
        // IV, Fire Resistance, Dolphin's Grace and Night Vision.
        assertEquals(1, player.getEffect(MobEffects.SPEED).getAmplifier());
        assertEquals(3, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE) && player.hasEffect(MobEffects.DOLPHINS_GRACE)
                && player.hasEffect(MobEffects.NIGHT_VISION));
        // Fall damage is refused outright: hurtServer returns false, health stays 20 and no
        // Resistance is given.
        assertFalse(player.hurtServer(level, level.damageSources().fall(), 5));
        assertEquals(20, player.getHealth());
        assertFalse(player.hasEffect(MobEffects.RESISTANCE));
        // Other damage goes through (20 to 15) and adds 100 ticks of Resistance.
        player.hurtServer(level, level.damageSources().generic(), 5);
        assertEquals(15, player.getHealth());
        assertEquals(100, player.getEffect(MobEffects.RESISTANCE).getDuration());
    }

    @Test
    void undyingCrownSavesThreeTimesThenBreaks() {
        ItemStack crown = mythic(Items.GOLDEN_HELMET, MythicItems.UNDYING_CROWN);
        player.setItemSlot(EquipmentSlot.HEAD, crown);
        // A damaged crown must be fully repaired within one tick of being worn.
        crown.setDamageValue(10);
        tick(1);
        assertEquals(0, crown.getDamageValue());
        // Each 50-point hit must leave the wearer at 1 health with Regeneration IV and Resistance
        // IV. The crown's damage reads 38, then 74, and 74 again on the third save, which also
        // takes the crown off the head.
        for (int stage : new int[] {38, 74, 74}) {
            player.hurtServer(level, level.damageSources().generic(), 50);
            assertEquals(1, player.getHealth());
            assertEquals(3, player.getEffect(MobEffects.REGENERATION).getAmplifier());
            assertEquals(3, player.getEffect(MobEffects.RESISTANCE).getAmplifier());
            assertEquals(stage, crown.getDamageValue());
        }
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        // Exactly three crown messages must appear, and the fourth hit kills.
        assertEquals(3, messages(false).stream().filter("The crown refuses your death."::equals).count());
        player.hurtServer(level, level.damageSources().generic(), 50);
        assertTrue(player.isDeadOrDying());
    }
}
