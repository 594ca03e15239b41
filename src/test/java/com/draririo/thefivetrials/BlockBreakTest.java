/*
 * Drives the block-breaking mythics through the player's game mode. Each test puts a mythic in
 * hotbar slot 0, lays blocks around the per-test spot, calls destroyBlock and checks the cells
 * left and the items dropped. fill sets an inclusive box of blocks, and dropped sums one item's
 * stack counts lying in a single block cell. Chance-based finds are checked over many repeated
 * breaks against bounds rather than exact counts.
 */
package com.draririo.thefivetrials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BlockBreakTest extends GameTest {
    /**
     * Both corners are inclusive and each axis must run low to high, so (0,-2,-2) to (0,2,2)
     * around the wall sets 1×5×5 = 25 blocks, and a reversed axis sets nothing.
     */
    private void fill(BlockPos from, BlockPos to, Block block) {
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int y = from.getY(); y <= to.getY(); y++) {
                for (int z = from.getZ(); z <= to.getZ(); z++) level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
            }
        }
    }

    private int dropped(BlockPos at, net.minecraft.world.item.Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at.getX(), at.getY(), at.getZ(), at.getX() + 1, at.getY() + 1,
                at.getZ() + 1)).stream().filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void dwarvenPickaxeMinesTheThreeByThreePlaneAcrossTheLook() {
        player.getInventory().setItem(0, mythic(Items.DIAMOND_PICKAXE, MythicItems.DWARVEN_PICKAXE));
        BlockPos origin = spot.offset(0, -1, 0);
        // One block down is GameTest's stone floor, so the four edge neighbours start as stone.
        // The corners become water, a chest, bedrock and air to show which kinds the swing leaves
        // in place.
        level.setBlockAndUpdate(origin.offset(1, 0, 1), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(origin.offset(-1, 0, 1), Blocks.CHEST.defaultBlockState());
        level.setBlockAndUpdate(origin.offset(1, 0, -1), Blocks.BEDROCK.defaultBlockState());
        level.setBlockAndUpdate(origin.offset(-1, 0, -1), Blocks.AIR.defaultBlockState());
        // Pitch 90 looks straight down, so the plane across the look is horizontal and spans x and
        // z.
        player.setXRot(90);
        player.gameMode.destroyBlock(origin);
        for (BlockPos pos : List.of(origin.offset(1, 0, 0), origin.offset(-1, 0, 0), origin.offset(0, 0, 1), origin.offset(0, 0, -1))) {
            assertTrue(level.getBlockState(pos).isAir());
            assertEquals(1, dropped(pos, Items.byBlock(Blocks.STONE)));
        }
        assertTrue(level.getBlockState(origin.offset(1, 0, 1)).is(Blocks.WATER) && level.getBlockState(origin.offset(-1, 0, 1))
                .is(Blocks.CHEST) && level.getBlockState(origin.offset(1, 0, -1)).is(Blocks.BEDROCK));
        // Two blocks out lies beyond the 3×3 and must stay stone, so the reach is one block each
        // way.
        assertTrue(level.getBlockState(origin.offset(2, 0, 0)).is(Blocks.STONE));
        BlockPos wall = spot.offset(3, 5, 0);
        fill(wall.offset(0, -2, -2), wall.offset(0, 2, 2), Blocks.STONE);
        player.setXRot(0);
        // Yaw -90 faces +x, so against the wall the plane spans y and z, and (0,2,0) falls outside
        // it.
        player.setYRot(-90);
        player.gameMode.destroyBlock(wall);
        assertTrue(level.getBlockState(wall.offset(0, 1, 1)).isAir() && level.getBlockState(wall.offset(0, -1, -1)).isAir());
        assertTrue(level.getBlockState(wall.offset(0, 2, 0)).is(Blocks.STONE));
    }

    @Test
    void squidbeardShovelSometimesUnearthsTheSquidChest() {
        player.getInventory().setItem(0, mythic(Items.IRON_SHOVEL, MythicItems.SQUIDBEARD_SHOVEL));
        BlockPos dig = spot.offset(2, 0, 0);
        int chests = 0;
        // Dirt is re-placed before each dig so all 4000 breaks roll at the same cell.
        for (int i = 0; i < 4000; i++) {
            level.setBlockAndUpdate(dig, Blocks.DIRT.defaultBlockState());
            player.gameMode.destroyBlock(dig);
            if (level.getBlockEntity(dig) instanceof Container chest) {
                chests++;
                assertTrue(chest.getItem(13).is(Items.HEART_OF_THE_SEA));
                assertTrue(chest.getItem(0).isEmpty() && !chest.getItem(1).isEmpty());
            }
        }
        // The wide 5–45 window allows for chance variance, yet fails if the chest never comes or
        // comes far too often.
        assertTrue(chests >= 5 && chests <= 45, chests + " chests in 4000 digs");
    }

    @Test
    void heavenlyShearsSweepLeavesAHundredAndFiftyATick() {
        player.getInventory().setItem(0, mythic(Items.SHEARS, MythicItems.HEAVENLY_SHEARS));
        BlockPos crown = spot.offset(0, 10, 0);
        fill(crown.offset(-3, 0, -3), crown.offset(3, 4, 3), Blocks.OAK_LEAVES);
        fill(spot.offset(-3, 0, 3), spot.offset(3, 0, 3), Blocks.SHORT_GRASS);
        // The crown box holds 7×5×7 = 245 leaves. Breaking the centre by hand and turning one
        // corner to stone before the first tick leaves 243 for the sweep.
        player.gameMode.destroyBlock(crown);
        level.setBlockAndUpdate(crown.offset(3, 4, 3), Blocks.STONE.defaultBlockState());
        tick(1);
        // There is one action bar line per swept leaf, so index 149 is the 150th tally; the second
        // tick sweeps the last 93 for 243.
        assertEquals("Leaves swept: 150", messages(true).get(149));
        tick(1);
        assertEquals("Leaves swept: 243", messages(true).get(messages(true).size() - 1));
        assertTrue(level.getBlockState(crown.offset(-3, 0, -3)).isAir() && level.getBlockState(crown.offset(3, 4, 3)).is(Blocks.STONE));
        assertTrue(dropped(crown.offset(2, 2, 2), Items.byBlock(Blocks.OAK_LEAVES)) == 1);
        assertTrue(level.getBlockState(spot.offset(0, 0, 3)).is(Blocks.SHORT_GRASS));
        level.setBlockAndUpdate(spot.offset(0, 0, -3), Blocks.FERN.defaultBlockState());
        level.setBlockAndUpdate(spot.offset(1, 0, -3), Blocks.OAK_LEAVES.defaultBlockState());
        // Breaking grass sweeps the other grass and the fern but not the leaf block beside the
        // fern, and no new action bar line appears, so plant sweeps credit nothing.
        player.gameMode.destroyBlock(spot.offset(0, 0, 3));
        tick(1);
        assertTrue(level.getBlockState(spot.offset(-3, 0, 3)).isAir() && level.getBlockState(spot.offset(0, 0, -3)).isAir());
        assertTrue(level.getBlockState(spot.offset(1, 0, -3)).is(Blocks.OAK_LEAVES));
        assertEquals(243, messages(true).size());
    }

    @Test
    void luckyFindDropsOneToFiveTimesInAll() {
        BlockPos at = spot.offset(0, -1, 2);
        for (ItemStack tool : List.of(mythic(Items.DIAMOND_PICKAXE, MythicItems.LUCKY_FIND), mythic(Items.IRON_SHOVEL, MythicItems.LUCKY_FIND))) {
            player.getInventory().setItem(0, tool);
            int most = 0;
            for (int i = 0; i < 40; i++) {
                // Drops left by the previous break are discarded so each count covers one break
                // only.
                level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(4)).forEach(ItemEntity::discard);
                level.setBlockAndUpdate(at, Blocks.STONE.defaultBlockState());
                player.gameMode.destroyBlock(at);
                int drops = dropped(at, Items.byBlock(Blocks.STONE));
                assertTrue(drops >= 1 && drops <= 5, drops + " drops");
                most = Math.max(most, drops);
            }
            assertTrue(most > 1);
        }
    }
}
