/*
 * Tests the abilities mythic items run when right-clicked in the air, on a block or on a mob,
 * going through the server game mode the way a client click arrives. After each use the tests read
 * health, motion, effects, block states, drops and chat lines. Cooldown lengths are pinned by
 * checking that the stack is still cooling down one tick before the expected end. use covers plain
 * item use, while the scythe and shears tests put the stack in slot 0 and call useItemOn and
 * interact directly.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RightClickTest extends GameTest {
    /**
     * Putting the stack in the selected slot makes it the main-hand item, so the game mode and any
     * held-item check see the same stack.
     */
    private InteractionResult use(ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
        return player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
    }

    @Test
    void warAxeHitsAndFlingsEverythingNearButTheUserAndFangWolves() {
        // Villagers stand at 2 and 6, and a wolf tagged ft_fang_wolf stands at -2; the wolf must
        // be spared.
        LivingEntity near = spawn(EntityTypes.VILLAGER, 2);
        LivingEntity far = spawn(EntityTypes.VILLAGER, 6);
        LivingEntity wolf = spawn(EntityTypes.WOLF, -2);
        wolf.addTag("ft_fang_wolf");
        ItemStack axe = mythic(Items.NETHERITE_AXE, MythicItems.WAR_AXE);
        // One use deals 8 to the near villager (20 to 12) and flings it by (1.6, 0.6, 0). The far
        // villager, the tagged wolf at its full 8 and the user are untouched, and the user gains
        // Speed III (amplifier 2).
        assertEquals(InteractionResult.SUCCESS_SERVER, use(axe));
        assertEquals(12, near.getHealth());
        assertEquals(new Vec3(1.6, 0.6, 0), near.getDeltaMovement());
        assertEquals(20, far.getHealth());
        assertEquals(8, wolf.getHealth());
        assertEquals(20, player.getHealth());
        assertEquals(2, player.getEffect(MobEffects.SPEED).getAmplifier());
        // A second use during the cooldown still reports SUCCESS_SERVER but deals no damage.
        assertEquals(InteractionResult.SUCCESS_SERVER, use(axe));
        assertEquals(12, near.getHealth());
        // The cooldown lasts 300 ticks: it is still on at 299, and after one more tick a use hits
        // again, taking the near villager from 12 to 4.
        tick(299);
        assertTrue(player.getCooldowns().isOnCooldown(axe));
        tick(1);
        use(axe);
        assertEquals(4, near.getHealth());
    }

    @Test
    void witherboneSwordWithersAndSlowsWithinEightBlocks() {
        // Villagers at 7 and 10 bracket the eight-block reach.
        LivingEntity near = spawn(EntityTypes.VILLAGER, 7);
        LivingEntity far = spawn(EntityTypes.VILLAGER, 10);
        ItemStack sword = mythic(Items.IRON_SWORD, MythicItems.WITHERBONE_SWORD);
        use(sword);
        // The near villager gets Wither II (amplifier 1) and 100 ticks of Slowness; the far one
        // and the user get no Wither.
        assertEquals(1, near.getEffect(MobEffects.WITHER).getAmplifier());
        assertEquals(100, near.getEffect(MobEffects.SLOWNESS).getDuration());
        assertFalse(far.hasEffect(MobEffects.WITHER) || player.hasEffect(MobEffects.WITHER));
        // The sword is still cooling down at 1199 ticks, so the cooldown is at least 1200 ticks.
        tick(1199);
        assertTrue(player.getCooldowns().isOnCooldown(sword));
    }

    @Test
    void dwarvenPickaxeGivesHasteOnATwoMinuteCooldown() {
        ItemStack pickaxe = mythic(Items.DIAMOND_PICKAXE, MythicItems.DWARVEN_PICKAXE);
        use(pickaxe);
        // The user gets Haste II (amplifier 1) for 400 ticks.
        assertEquals(1, player.getEffect(MobEffects.HASTE).getAmplifier());
        assertEquals(400, player.getEffect(MobEffects.HASTE).getDuration());
        // The cooldown ends exactly at 2400 ticks, which is two minutes at 20 ticks a second.
        tick(2399);
        assertTrue(player.getCooldowns().isOnCooldown(pickaxe));
        tick(1);
        assertFalse(player.getCooldowns().isOnCooldown(pickaxe));
    }

    @Test
    void maceLaunchesTheUserAlongTheLook() {
        // Yaw -90 faces +x: the look vector's x is -sin(-90°) = 1 and its z is cos(-90°) = 0, so
        // the horizontal push lands entirely on x.
        player.setYRot(-90);
        player.fallDistance = 12;
        ItemStack mace = mythic(Items.MACE, MythicItems.MACE);
        use(mace);
        // Expected push: 0.6 along the look and 1.2 upward, with the 12 blocks of fall distance
        // cleared and the motion sent to the player's client as the first packet.
        assertEquals(0.6, player.getDeltaMovement().x, 1e-9);
        assertEquals(1.2, player.getDeltaMovement().y);
        assertEquals(0, player.fallDistance);
        assertEquals(new ClientboundSetEntityMotionPacket(player), player.connection.sent.get(0));
        // The mace is still cooling down after 99 ticks.
        tick(99);
        assertTrue(player.getCooldowns().isOnCooldown(mace));
    }

    @Test
    void goldenScytheGrowsTheCropClickedOrOnTheClickedFace() {
        ItemStack scythe = mythic(Items.GOLDEN_HOE, MythicItems.GOLDEN_SCYTHE);
        player.getInventory().setItem(0, scythe);
        // Wheat at +1 is clicked directly, and wheat at +2 is reached by clicking the top face of
        // the block under it. The third click at (-2, -1) has no crop above it.
        BlockPos crop = spot.offset(1, 0, 0);
        BlockPos onFace = spot.offset(2, 0, 0);
        level.setBlockAndUpdate(crop, Blocks.WHEAT.defaultBlockState());
        level.setBlockAndUpdate(onFace, Blocks.WHEAT.defaultBlockState());
        for (BlockPos clicked : List.of(crop, onFace.below(), spot.offset(-2, -1, 0))) {
            // An x below spot's x marks the third click, which must PASS; the two crop clicks must
            // succeed.
            assertEquals(clicked.getX() < spot.getX() ? InteractionResult.PASS : InteractionResult.SUCCESS_SERVER,
                    player.gameMode.useItemOn(player, level, scythe, InteractionHand.MAIN_HAND,
                            new BlockHitResult(Vec3.atCenterOf(clicked), Direction.UP, clicked)));
        }
        // Both crops must reach a value of at least 2, and the ground of the passed click must
        // stay stone with value 0.
        assertTrue(level.getBlockState(crop).value() >= 2 && level.getBlockState(onFace).value() >= 2);
        assertEquals(new BlockState(Blocks.STONE, 0), level.getBlockState(spot.offset(-2, -1, 0)));
        // Growing crops does not use up the scythe.
        assertEquals(1, scythe.getCount());
    }

    @Test
    void heavenlyShearsRollAMobsLootOnTheirOwnCooldown() {
        // A zombie villager stands at 1 and a villager at -1.
        LivingEntity zombie = spawn(EntityTypes.ZOMBIE_VILLAGER, 1);
        LivingEntity villager = spawn(EntityTypes.VILLAGER, -1);
        ItemStack shears = mythic(Items.SHEARS, MythicItems.HEAVENLY_SHEARS);
        player.getInventory().setItem(0, shears);
        // Interacting with the shears in hand rolls the zombie's loot: only rotten flesh, dropped
        // at its exact position, while the zombie stays alive.
        assertEquals(InteractionResult.SUCCESS_SERVER, player.gameMode.interact(zombie, InteractionHand.MAIN_HAND));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, zombie.getBoundingBox());
        assertFalse(drops.isEmpty());
        assertTrue(drops.stream().allMatch(drop -> drop.getItem().is(Items.ROTTEN_FLESH) && drop.position().equals(zombie.position())));
        assertTrue(zombie.isAlive());
        assertTrue(player.getCooldowns().isOnCooldown(shears));
        // A plain shears stack is not on cooldown, so the cooldown is not shared with ordinary
        // shears.
        assertFalse(player.getCooldowns().isOnCooldown(new ItemStack(Items.SHEARS)));
        // During the cooldown, using the shears on the villager fails.
        assertEquals(InteractionResult.FAIL, player.gameMode.interact(villager, InteractionHand.MAIN_HAND));
        // After 400 ticks the villager can be sheared, yet no drops appear around it.
        tick(400);
        assertEquals(InteractionResult.SUCCESS_SERVER, player.gameMode.interact(villager, InteractionHand.MAIN_HAND));
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, villager.getBoundingBox()).isEmpty());
        assertTrue(player.getCooldowns().isOnCooldown(shears));
    }

    @Test
    void cartographersCompassTellsTheWayToTheNearestStructure() {
        ItemStack compass = mythic(Items.COMPASS, MythicItems.CARTOGRAPHERS_COMPASS);
        // With no structures known, the first use gets the wandering-needle line.
        use(compass);
        ChunkPos home = player.chunkPosition();
        Structure planned = new Structure();
        // Registers an igloo as planned 20 chunks toward +x in the generator's structure
        // positions.
        level.getChunkSource().getGenerator().structurePositions.put(new ChunkPos(home.x() + 20, home.z()),
                server.registryAccess().lookupOrThrow(Registries.STRUCTURE).register(Identifier.withDefaultNamespace("igloo"), planned));
        // This use follows with no ticks in between. The expected messages hold four lines for
        // five uses, so this one sends nothing.
        use(compass);
        tick(300);
        use(compass);
        tick(300);
        Structure near = new Structure();
        // A started structure sits in the chunk two toward +x, with a box running from spot x + 30
        // to + 40 and z - 5 to + 5.
        level.getChunk(home.x() + 2, home.z()).setStartForStructure(near, new StructureStart(near, new ChunkPos(home.x() + 2, home.z()),
                new BoundingBox(spot.getX() + 30, 60, spot.getZ() - 5, spot.getX() + 40, 70, spot.getZ() + 5)));
        // The expected 29 matches the 29.5 blocks from the player's x at spot + 0.5 to the box's
        // near face at spot + 30, cut to an int. It must win over the planned igloo.
        use(compass);
        tick(300);
        // Standing at spot x + 35, y 64 puts the player inside the box on all three axes.
        player.setPos(spot.getX() + 35, 64, spot.getZ());
        use(compass);
        // Distance from the player's x to the planned chunk's centre column (chunk x times 16 plus
        // 8), truncated. For example, home chunk 0 and spot x 0 give 328 - 0.5 = 327.5, read as
        // 327.
        int planDistance = (int) Math.abs((home.x() + 20) * 16 + 8 - (spot.getX() + 0.5));
        assertEquals(List.of("The needle wanders — nothing charted within reach.", "The nearest structure lies " + planDistance
                + " blocks away.", "The nearest structure lies 29 blocks away.", "The needle spins — you are standing in one."),
                messages(false));
    }
}
