/*
 * Tests the two held-use mythics, the Cloud Sustainer trident and the Stellar Reflector spyglass,
 * by starting a use and ticking the server. hold stops any use in progress, lets 300 ticks pass
 * and starts the use. It then ticks the given count and returns the first chat line sent after the
 * use began, or "" when none came. Counting lines first keeps out lines from earlier holds. moveTo
 * switches dimension at the same coordinates so each dimension's case can be checked.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.WeatherData;

import org.junit.jupiter.api.Test;

class HoldUseTest extends GameTest {
    private String hold(ItemStack stack, int ticks) {
        player.stopUsingItem();
        tick(300);
        int before = messages(false).size();
        player.gameMode.useItem(player, player.level(), stack, InteractionHand.MAIN_HAND);
        tick(ticks);
        return messages(false).size() > before ? messages(false).get(before) : "";
    }

    private void moveTo(ServerLevel to) {
        player.teleportTo(to, player.getX(), player.getY(), player.getZ(), Set.of(), 0, 0, false);
    }

    @Test
    void cloudSustainerCallsTheOverworldsRainWithAWaterBucket() {
        ItemStack sustainer = mythic(Items.TRIDENT, MythicItems.CLOUD_SUSTAINER);
        player.getInventory().setItem(0, sustainer);
        // With no water bucket anywhere, 80 ticks of holding bring no message and the use goes on.
        assertEquals("", hold(sustainer, 80));
        assertTrue(player.isUsingItem());
        player.getInventory().setItem(5, new ItemStack(Items.WATER_BUCKET));
        player.getInventory().setItem(6, new ItemStack(Items.WATER_BUCKET));
        // One tick after the buckets appear, only slot 5 is emptied and the use ends, leaving slot
        // 6 for the Nether round.
        tick(1);
        WeatherData weather = level.getWeatherData();
        assertTrue(player.getInventory().getItem(5).is(Items.BUCKET) && !player.isUsingItem());
        assertTrue(weather.isRaining() && weather.getRainTime() == 1200 && weather.getClearWeatherTime() == 0);
        // Thunder may or may not start, so thunder time and the wording are checked against
        // whichever happened, while rain is set to 1200 ticks with clear time 0.
        assertEquals(weather.isThundering() ? 1200 : 0, weather.getThunderTime());
        assertEquals(weather.isThundering() ? "The sky darkens, and thunder answers you." : "The clouds gather at your call.",
                messages(false).get(0));
        weather.setRaining(false);
        moveTo(server.getLevel(Level.NETHER));
        assertEquals("", hold(sustainer, 80));
        // The 380 covers hold's 300 idle ticks and 80 held ticks, so this check lands 3600 ticks
        // after hold began. By then slot 6 is a bucket and the overworld rains while the Nether
        // stays dry.
        tick(3600 - 380);
        assertTrue(player.getInventory().getItem(6).is(Items.BUCKET) && weather.isRaining());
        assertFalse(server.getLevel(Level.NETHER).getWeatherData().isRaining());
        moveTo(level);
        ItemEnchantments.Mutable enchants = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        var registry = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        enchants.set(registry.getOrThrow(Enchantments.LOYALTY), 3);
        enchants.set(registry.getOrThrow(Enchantments.SHARPNESS), 2);
        sustainer.set(DataComponents.ENCHANTMENTS, enchants.toImmutable());
        // A second sustainer without enchantments sits in slot 7. After 20 ticks the enchanted one
        // has Loyalty at 0, Riptide 5 added and Sharpness kept at 2, while the plain one stays
        // empty.
        ItemStack plain = mythic(Items.TRIDENT, MythicItems.CLOUD_SUSTAINER);
        plain.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        player.getInventory().setItem(7, plain);
        tick(20);
        ItemEnchantments retuned = sustainer.get(DataComponents.ENCHANTMENTS);
        assertEquals(List.of(0, 5, 2), List.of(retuned.getLevel(registry.getOrThrow(Enchantments.LOYALTY)),
                retuned.getLevel(registry.getOrThrow(Enchantments.RIPTIDE)), retuned.getLevel(registry.getOrThrow(Enchantments.SHARPNESS))));
        assertEquals(ItemEnchantments.EMPTY, plain.get(DataComponents.ENCHANTMENTS));
    }

    @Test
    void stellarReflectorRevealsWhatSuitsThePlaceOncePerHold() {
        ItemStack reflector = mythic(Items.SPYGLASS, MythicItems.STELLAR_REFLECTOR);
        player.getInventory().setItem(0, reflector);
        LivingEntity villager = spawn(EntityTypes.VILLAGER, 1);
        player.setXRot(90);
        // Looking down with the villager one block east, 29 held ticks do nothing, and the 30th
        // burns the villager to 14 health and sets fire two blocks east.
        hold(reflector, 29);
        assertEquals(20, villager.getHealth());
        tick(1);
        assertTrue(villager.getHealth() == 14 && villager.isOnFire() && level.getBlockState(spot.offset(2, 0, 0)).is(Blocks.FIRE));
        // 400 more ticks leave health at 14, so one hold strikes once.
        tick(400);
        assertEquals(14, villager.getHealth());
        level.setBlockAndUpdate(spot.offset(3, -1, 3), Blocks.CHEST.defaultBlockState());
        // Water at the feet and head picks the water case, which makes the villager glow and marks
        // the chest in the floor with one glowing item display.
        level.setBlockAndUpdate(spot, Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(spot.offset(0, 1, 0), Blocks.WATER.defaultBlockState());
        assertEquals("The water carries the light further than it should.", hold(reflector, 30));
        assertTrue(villager.hasEffect(MobEffects.GLOWING));
        List<Display.ItemDisplay> markers = level.getEntitiesOfClass(Display.ItemDisplay.class, player.getBoundingBox().inflate(5));
        assertTrue(markers.size() == 1 && markers.get(0).getSlot(0).get().is(Items.CHEST) && markers.get(0).hasGlowingTag());
        level.setBlockAndUpdate(spot.offset(0, 1, 0), Blocks.AIR.defaultBlockState());
        // A stone roof and diamond ore below pick the gem case, and the marker from the water case
        // is removed.
        level.setBlockAndUpdate(spot.offset(0, 3, 0), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(spot.offset(4, -4, 4), Blocks.DIAMOND_ORE.defaultBlockState());
        assertEquals("Gems shine through the stone.", hold(reflector, 30));
        assertTrue(markers.get(0).isRemoved());
        level.setBlockAndUpdate(spot.offset(4, -4, 4), Blocks.STONE.defaultBlockState());
        assertEquals("Nothing but stone all around.", hold(reflector, 30));
        level.setBlockAndUpdate(spot.offset(0, 3, 0), Blocks.AIR.defaultBlockState());
        // Night at 18000 with the sky open picks the starlight case, which gives night vision.
        level.setDayTime(18000);
        assertEquals("Starlight gathers in the lens.", hold(reflector, 30));
        level.setDayTime(0);
        assertTrue(player.hasEffect(MobEffects.NIGHT_VISION));
        moveTo(server.getLevel(Level.NETHER));
        // In the Nether the reveal takes 50 ticks instead of 30 and brings 200 ticks of blindness
        // with no chat line.
        assertEquals("", hold(reflector, 49));
        tick(1);
        assertEquals(200, player.getEffect(MobEffects.BLINDNESS).getDuration());
        moveTo(server.getLevel(Level.END));
        assertEquals("There is nothing here for the light to catch.", hold(reflector, 30));
        assertTrue(player.hasEffect(MobEffects.DARKNESS));
        moveTo(level);
    }
}
