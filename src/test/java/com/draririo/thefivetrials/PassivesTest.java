/*
 * Tests the mythics whose effects come from being worn, held or carried, by equipping them and
 * ticking the server. It also tests the lance's hunger cost by calling the vanilla exhaustion
 * effect directly. Effect amplifiers count from zero, so amplifier 1 is level II.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.ApplyExhaustion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class PassivesTest extends GameTest {
    @Test
    void divingHelmetGivesWaterSightAndRegenerationOnlyInWater() {
        player.setItemSlot(EquipmentSlot.HEAD, mythic(Items.TURTLE_HELMET, MythicItems.DIVING_HELMET));
        tick(1);
        assertTrue(player.hasEffect(MobEffects.NIGHT_VISION) && player.hasEffect(MobEffects.DOLPHINS_GRACE)
                && player.hasEffect(MobEffects.CONDUIT_POWER));
        // On dry land the three water effects come at once but regeneration does not; water in the
        // player's cell adds it at amplifier 1.
        assertFalse(player.hasEffect(MobEffects.REGENERATION));
        level.setBlockAndUpdate(spot, Blocks.WATER.defaultBlockState());
        tick(1);
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
    }

    @Test
    void unbreakableShellAddsHealthOnceAndTakesItBackWhenRemoved() {
        player.setItemSlot(EquipmentSlot.CHEST, mythic(Items.NETHERITE_CHESTPLATE, MythicItems.UNBREAKABLE_SHELL));
        tick(3);
        // 20 base plus 4 gives 24 after three ticks, so the bonus is added once and not each tick,
        // and taking the shell off returns to 20 within a tick.
        assertEquals(24, player.getMaxHealth());
        assertEquals(1, player.getEffect(MobEffects.RESISTANCE).getAmplifier());
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        tick(1);
        assertEquals(20, player.getMaxHealth());
    }

    @Test
    void heroLeggingsJumpBoostOnlyWhileSneaking() {
        player.setItemSlot(EquipmentSlot.LEGS, mythic(Items.IRON_LEGGINGS, MythicItems.HERO_LEGGINGS));
        tick(1);
        assertEquals(2, player.getEffect(MobEffects.HERO_OF_THE_VILLAGE).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.SPEED) && player.hasEffect(MobEffects.STRENGTH));
        assertFalse(player.hasEffect(MobEffects.JUMP_BOOST));
        player.setShiftKeyDown(true);
        tick(1);
        assertEquals(3, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
    }

    @Test
    void goblinBootsHardenLavaSourcesForFiveSeconds() {
        player.setItemSlot(EquipmentSlot.FEET, mythic(Items.LEATHER_BOOTS, MythicItems.GOBLIN_BOOTS));
        BlockPos below = spot.offset(1, -1, 0);
        BlockPos beside = spot.offset(-1, 0, 1);
        BlockPos flowing = spot.offset(0, -1, 1);
        level.setBlockAndUpdate(below, Blocks.LAVA.defaultBlockState());
        level.setBlockAndUpdate(beside, Blocks.LAVA.defaultBlockState());
        // Lava sources one below and one beside become magma, while the level-3 flowing lava next
        // to them stays, so only source blocks harden.
        level.setBlockAndUpdate(flowing, new BlockState(Blocks.LAVA, 3));
        tick(1);
        assertEquals(1, player.getEffect(MobEffects.LUCK).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(level.getBlockState(below).is(Blocks.MAGMA_BLOCK) && level.getBlockState(beside).is(Blocks.MAGMA_BLOCK));
        assertEquals(new BlockState(Blocks.LAVA, 3), level.getBlockState(flowing));
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        level.setBlockAndUpdate(beside, Blocks.AIR.defaultBlockState());
        // Even with the boots off, the cell below stays magma for 99 ticks after the hardening
        // tick and turns back to lava on the 100th, five seconds at 20 ticks a second. The cell
        // emptied meanwhile is not refilled.
        tick(99);
        assertTrue(level.getBlockState(below).is(Blocks.MAGMA_BLOCK));
        tick(1);
        assertEquals(Blocks.LAVA.defaultBlockState(), level.getBlockState(below));
        assertTrue(level.getBlockState(beside).isAir());
    }

    @Test
    void trainingSwordDamageFollowsTheLevelAndTheSwordInHand() {
        ItemStack sword = mythic(Items.IRON_SWORD, MythicItems.TRAINING_SWORD);
        player.getInventory().setItem(0, sword);
        player.getInventory().setItem(1, mythic(Items.IRON_SWORD, MythicItems.TRAINING_SWORD));
        player.experienceLevel = 10;
        tick(2);
        // At level 10 the sword's own modifiers read 4.0 damage and -2.4 speed.
        List<ItemAttributeModifiers.Entry> modifiers = sword.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers();
        assertEquals(4.0, modifiers.get(0).modifier().amount());
        assertEquals(-2.4, modifiers.get(1).modifier().amount());
        player.getInventory().selected = 1;
        tick(2);
        // The second sword gives 5.0, the base 1.0 plus 4.0. At level 3 this falls to 1.5, and the
        // first sword reads the same, so damage follows the level and not the copy; an empty
        // selected slot removes the modifier.
        assertEquals(5.0, player.getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        player.experienceLevel = 3;
        tick(2);
        assertEquals(1.5, player.getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        player.getInventory().selected = 0;
        tick(2);
        assertEquals(1.5, player.getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        player.getInventory().selected = 2;
        tick(1);
        assertFalse(player.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(
                Identifier.fromNamespaceAndPath("thefivetrials", "training_damage")));
    }

    @Test
    void goldenScytheFeedsAPointEveryTenSeconds() {
        player.getInventory().setItem(0, mythic(Items.GOLDEN_HOE, MythicItems.GOLDEN_SCYTHE));
        player.getFoodData().setFoodLevel(15);
        tick(200);
        // 200 ticks is ten seconds; food goes from 15 to 16, but a full bar stays at 20.
        assertEquals(16, player.getFoodData().getFoodLevel());
        player.getFoodData().setFoodLevel(20);
        tick(200);
        assertEquals(20, player.getFoodData().getFoodLevel());
    }

    @Test
    void meteoPouchRainsItsContentsAroundItsCarrier() {
        ItemStack pouch = mythic(Items.BUNDLE, MythicItems.METEO_POUCH);
        pouch.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(new ItemStack(Items.DIAMOND, 3), new ItemStack(Items.IRON_SWORD))));
        player.getInventory().setItem(9, pouch);
        ServerPlayer empty = new ServerPlayer(level);
        empty.setPos(spot.getX() + 100, 64, 0);
        ItemStack emptyPouch = mythic(Items.BUNDLE, MythicItems.METEO_POUCH);
        emptyPouch.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of()));
        empty.getInventory().setItem(3, emptyPouch);
        ServerPlayer leaver = new ServerPlayer(level);
        leaver.setPos(spot.getX() + 200, 64, 0);
        leaver.getInventory().setItem(0, pouch.copy());
        List.of(empty, leaver).forEach(server.getPlayerList()::placeNewPlayer);
        // The loop runs until the player has a chat line, the empty pouch's carrier has been sent
        // something and the leaver is gone, capped at 3600 ticks. The player's pouch is taken away
        // after its first line and the leaver after its first packet, so later rains cannot add to
        // the counts.
        for (int i = 0; i < 3600 && (messages(false).isEmpty() || empty.connection.sent.isEmpty() || server.getPlayerList().getPlayers().contains(leaver)); i++) {
            tick(1);
            if (!leaver.connection.sent.isEmpty()) server.getPlayerList().remove(leaver);
            if (!messages(false).isEmpty()) player.getInventory().setItem(9, ItemStack.EMPTY);
        }
        tick(100);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(7));
        assertEquals(25, drops.size());
        for (ItemEntity drop : drops) {
            // Every drop sits six above the player within three blocks horizontally, with diamonds
            // at most two to a stack and other items one each.
            assertEquals(player.getY() + 6, drop.getY());
            assertTrue(Math.hypot(drop.getX() - player.getX(), drop.getZ() - player.getZ()) <= 3);
            assertTrue(drop.getItem().getCount() <= (drop.getItem().is(Items.DIAMOND) ? 2 : 1));
        }
        // The pouch still holds its 3 diamonds, so a rain leaves the contents in place. One item
        // lies near the leaver, and the empty pouch sends its line but drops nothing.
        assertEquals(3, pouch.get(DataComponents.BUNDLE_CONTENTS).items().get(0).getCount());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, leaver.getBoundingBox().inflate(7)).size());
        assertEquals("The pouch stirs, but it is empty.", ((net.minecraft.network.protocol.game.ClientboundSystemChatPacket)
                empty.connection.sent.get(0)).content().getString());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(empty.position(), empty.position()).inflate(7)).isEmpty());
        server.getPlayerList().remove(empty);
    }

    @Test
    void championsLanceLungesForAFractionOfTheHunger() {
        float[] costs = new float[2];
        for (int i = 0; i < 2; i++) {
            ItemStack spear = i == 0 ? new ItemStack(Items.IRON_SWORD) : mythic(Items.IRON_SWORD, MythicItems.CHAMPIONS_LANCE);
            float before = player.getFoodData().getExhaustionLevel();
            // The vanilla ApplyExhaustion(4) is called on a plain sword and then on the lance, so
            // the costs are 4 and 4 × 0.15 = 0.6. The 0.15 must match
            // MythicItems.LANCE_EXHAUSTION_SCALE, and the delta absorbs float rounding.
            new ApplyExhaustion(4).apply(level, 1, new EnchantedItemInUse(spear, EquipmentSlot.MAINHAND, player), player, player.position());
            costs[i] = player.getFoodData().getExhaustionLevel() - before;
        }
        assertEquals(4, costs[0]);
        assertEquals(0.15f * 4, costs[1], 1e-6);
    }
}
