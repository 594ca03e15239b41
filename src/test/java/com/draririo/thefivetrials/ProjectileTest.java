/*
 * Checks the on-hit and in-flight powers of four mythic items (the fan and fang bows, the end
 * trident and the stolen rod) inside the world GameTest provides. Each test builds stacks with
 * mythic, places entities, advances the world with tick, and then asserts on what the mod's code
 * left behind: new or removed entities, motion, health, attributes, positions, chest contents and
 * chat lines from messages. Projectiles enter through shoot, so they only act once ticked. Hits
 * are dealt directly through hurtServer with an arrow damage source, which reaches the on-hit
 * powers without waiting for a collision.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ProjectileTest extends GameTest {
    /**
     * Only horizontal motion is set (y stays 0), so dx and dz alone choose heading and speed. The
     * same arrow is returned so a test can keep checking it after it joins the level.
     */
    private <T extends AbstractArrow> T shoot(T arrow, double dx, double dz) {
        arrow.setDeltaMovement(dx, 0, dz);
        level.addFreshEntity(arrow);
        return arrow;
    }

    @Test
    void theFanSplitsItsHoldersArrowsIntoTwelveShardsThatFling() {
        ItemStack fan = mythic(Items.BOW, MythicItems.THE_FAN);
        player.getInventory().setItem(0, fan);
        // A second player one block to the side owns the foreign arrow below, so the test can show
        // that the split acts only for the fan's holder.
        ServerPlayer other = new ServerPlayer(level);
        other.setPos(player.getX() + 1, player.getY(), player.getZ());
        Arrow arrow = shoot(new Arrow(level, player, new ItemStack(Items.ARROW), fan), 0, 2);
        // This arrow has the same fan as its weapon but another owner and a slow 0.1 speed. It
        // must survive unsplit yet carry the ft_arrow_seen tag, so it was looked at and then left
        // alone.
        Arrow foreign = shoot(new Arrow(level, other, new ItemStack(Items.ARROW), fan), 0, 0.1);
        tick(2);
        // With the original arrow removed and the foreign one filtered out, every arrow left
        // within 6 blocks is counted as a shard.
        List<Arrow> shards = level.getEntitiesOfClass(Arrow.class, player.getBoundingBox().inflate(6)).stream()
                .filter(a -> a != foreign).toList();
        assertTrue(arrow.isRemoved() && !foreign.isRemoved() && foreign.entityTags().contains("ft_arrow_seen"));
        assertEquals(12, shards.size());
        for (Arrow shard : shards) {
            // Each shard must be a critical arrow that cannot be picked up and has pierce level 5.
            assertTrue(shard.isCritArrow() && shard.pickup == AbstractArrow.Pickup.DISALLOWED && shard.getPierceLevel() == 5);
        }
        // atan2(-x, z) in degrees reads motion straight along +z as 0, and motion with equal
        // positive x and z as -45. Sorting puts the outermost shards first and last, so the two
        // checks below pin a fan spanning 90 degrees around the +z shot.
        List<Double> headings = shards.stream().map(s -> Math.toDegrees(Math.atan2(-s.getDeltaMovement().x, s.getDeltaMovement().z))).sorted().toList();
        assertEquals(-45, headings.get(0), 1e-6);
        assertEquals(45, headings.get(11), 1e-6);
        LivingEntity victim = spawn(EntityTypes.VILLAGER, 2);
        // A nonzero fall distance lets the test see that being flung clears it.
        victim.fallDistance = 4;
        Arrow shard = shards.get(0);
        // One point of arrow damage sourced from a shard triggers the fling without waiting for
        // the shard to collide.
        victim.hurtServer(level, level.damageSources().arrow(shard, player), 1);
        // Expected fling: the shard's horizontal flight as a unit vector times 1.3, plus 1.0
        // upward. For example, a shard moving purely along +z would give (0, 1.0, 1.3).
        Vec3 flight = new Vec3(shard.getDeltaMovement().x, 0, shard.getDeltaMovement().z).normalize();
        assertEquals(new Vec3(flight.x * 1.3, 1.0, flight.z * 1.3), victim.getDeltaMovement());
        assertEquals(0, victim.fallDistance);
        other.hurtServer(level, level.damageSources().arrow(shard, player), 1);
        // Server-side velocity of a player does not reach their client by itself, so the fling
        // must also send that player a motion packet, and it must be the first packet on the
        // connection.
        assertEquals(new ClientboundSetEntityMotionPacket(other), other.connection.sent.get(0));
    }

    @Test
    void theFangSendsThreeWolvesAfterASurvivingTarget() {
        ItemStack fang = mythic(Items.BOW, MythicItems.THE_FANG);
        player.getInventory().setItem(0, fang);
        // A slow arrow from the fang's holder serves only as the damage source for the hits below.
        Arrow arrow = shoot(new Arrow(level, player, new ItemStack(Items.ARROW), fang), 0, 0.1);
        tick(1);
        LivingEntity target = spawn(EntityTypes.VILLAGER, 3);
        // A villager killed outright by 100 damage must summon nothing, because the count below is
        // exactly three and only the surviving target can account for them.
        spawn(EntityTypes.VILLAGER, -3).hurtServer(level, level.damageSources().arrow(arrow, player), 100);
        target.hurtServer(level, level.damageSources().arrow(arrow, player), 2);
        List<Wolf> wolves = level.getEntitiesOfClass(Wolf.class, player.getBoundingBox().inflate(8));
        // Expect three wolves within 8 blocks, each with 30 health, 6 attack damage and 0.4
        // movement speed, already targeting the hit villager and angry at its UUID.
        assertEquals(3, wolves.size());
        for (Wolf wolf : wolves) {
            assertEquals(30, wolf.getHealth());
            assertEquals(6, wolf.getAttribute(Attributes.ATTACK_DAMAGE).getValue());
            assertEquals(0.4, wolf.getAttribute(Attributes.MOVEMENT_SPEED).getValue());
            assertTrue(wolf.getTarget() == target && wolf.getPersistentAngerTarget().getUUID().equals(target.getUUID()));
        }
        // A wolf hit by the fang's own arrow survives the one point and must not call more wolves.
        wolves.get(0).hurtServer(level, level.damageSources().arrow(arrow, player), 1);
        assertEquals(3, level.getEntitiesOfClass(Wolf.class, player.getBoundingBox().inflate(8)).size());
        // Within 100 ticks every summoned wolf must be gone again.
        tick(100);
        assertTrue(wolves.stream().allMatch(Wolf::isRemoved));
    }

    @Test
    void endTridentTeleportsItsOwnerWhereItSticks() {
        // A stone wall three blocks wide and four high stands eight blocks along +z from spot,
        // across the trident's path.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 3; y++) level.setBlockAndUpdate(spot.offset(x, y, 8), Blocks.STONE.defaultBlockState());
        }
        ItemStack trident = mythic(Items.TRIDENT, MythicItems.END_TRIDENT);
        // At speed 1 toward +z, 12 ticks is enough to reach the wall. The owner must then stand at
        // spot z + 7.5, the centre of the last open block in front of the wall.
        shoot(new ThrownTrident(level, player, trident), 0, 1);
        tick(12);
        assertEquals(spot.getZ() + 7.5, player.getZ());
        // Back at the centre of spot, a second throw 12 ticks after the first hits the same wall
        // but must leave the player in place.
        player.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        shoot(new ThrownTrident(level, player, trident), 0, 1);
        tick(12);
        assertEquals(spot.getZ() + 0.5, player.getZ());
        // Waiting 600 more ticks shows that no teleport is carried out late for that second
        // trident.
        tick(600);
        assertEquals(spot.getZ() + 0.5, player.getZ());
        // Eleven stone blocks fill a spot 20 blocks down, its four sides and the block above, and
        // the block below with its four sides, sealing the trident in.
        BlockPos buried = spot.offset(0, -20, 0);
        for (BlockPos pos : List.of(buried, buried.below(), buried.above(), buried.north(), buried.south(), buried.east(), buried.west(),
                buried.below().north(), buried.below().south(), buried.below().east(), buried.below().west())) {
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        // This trident gets no speed and is set at the centre of the sealed block. Two ticks later
        // the player's whole position must be unchanged.
        ThrownTrident stuck = shoot(new ThrownTrident(level, player, trident), 0, 0);
        stuck.setPos(buried.getX() + 0.5, buried.getY() + 0.5, buried.getZ() + 0.5);
        tick(2);
        assertEquals(new Vec3(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5), player.position());
        // A fresh throw at the wall teleports again, so the earlier refusals did not end the
        // power.
        shoot(new ThrownTrident(level, player, trident), 0, 1);
        tick(12);
        assertEquals(spot.getZ() + 7.5, player.getZ());
    }

    @Test
    void stolenRodReelsInAScatteredChestEveryFifthCatch() {
        ItemStack rod = mythic(Items.FISHING_ROD, MythicItems.STOLEN_ROD);
        player.getInventory().setItem(0, rod);
        // One water block three blocks along +z from spot is the only place to fish.
        BlockPos water = spot.offset(0, 0, 3);
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        // Seven hooks are cast. Catches -1 sits one block short of the water (Math.min gives a z
        // offset of -1). Catches 0 floats on the water but is reeled in at once. Catches 1 to 5
        // wait up to 700 ticks for a bite.
        for (int catches = -1; catches <= 5; catches++) {
            FishingHook hook = new FishingHook(player, level);
            hook.setPos(water.getX() + 0.5, water.getY() + 0.2, water.getZ() + 0.5 + Math.min(catches, 0));
            level.addFreshEntity(hook);
            tick(1);
            for (int i = 0; catches > 0 && i < 700 && !hook.isBiting(); i++) tick(1);
            // Expected retrieve results: 2 for the hook short of the water, 0 for the one reeled
            // in without a bite, and 1 for each real catch. For example, catches 3 gives
            // Math.min(3, 1) = 1.
            assertEquals(catches < 0 ? 2 : Math.min(catches, 1), hook.retrieve(rod));
            // The chest north of spot must appear on the fifth real catch and on no earlier hook,
            // including the two that caught nothing.
            assertEquals(catches == 5, level.getBlockEntity(spot.north()) instanceof Container);
        }
        Container chest = (Container) level.getBlockEntity(spot.north());
        // These item ids, matched by path, must never be placed in the chest.
        Set<String> left = Set.of("command_block", "zombie_spawn_egg", "stone_slab", "red_wool", "red_concrete", "red_dye", "candle", "bedrock");
        int piles = 0;
        int precious = 0;
        // Counts the non-empty slots and the total of iron ingots, gold ingots and diamonds across
        // all slots.
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            ItemStack stack = chest.getItem(slot);
            if (stack.isEmpty()) continue;
            piles++;
            assertFalse(left.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()), stack.toString());
            if (stack.is(Items.IRON_INGOT) || stack.is(Items.GOLD_INGOT) || stack.is(Items.DIAMOND)) precious += stack.getCount();
        }
        // Only thresholds are required: at least six stacks and at least one precious item.
        assertTrue(piles >= 6 && precious >= 1);
        // This line must be the only message over all seven hooks.
        assertEquals(List.of("The rod drags something heavy from the depths..."), messages(false));
        List<ItemEntity> flying = level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(5)).stream()
                .filter(e -> e.getItem().is(Items.CHEST)).toList();
        // Exactly one chest item entity must lie near the player with a pickup delay, and it must
        // be gone 25 ticks later.
        assertTrue(flying.size() == 1 && flying.get(0).hasPickUpDelay());
        tick(25);
        assertTrue(flying.get(0).isRemoved());
    }
}
