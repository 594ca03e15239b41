// Stand-in for Minecraft's BlockState: a block and its one property value (a fluid's level, a crop's age).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block getBlock, int value) {
    public boolean is(Block block) { return getBlock == block; }

    public boolean is(TagKey<Block> tag) { return getBlock.tags.contains(tag); }

    public boolean isAir() { return getBlock == Blocks.AIR; }

    public FluidState getFluidState() {
        return getBlock instanceof LiquidBlock ? new FluidState(8 - value, value == 0) : FluidState.EMPTY;
    }

    public boolean hasBlockEntity() { return getBlock.entityFactory != null; }

    public float getDestroySpeed(Level level, BlockPos pos) { return getBlock.destroySpeed; }

    public boolean requiresCorrectToolForDrops() { return getBlock.requiresTool; }

    public boolean canBeReplaced() { return !getBlock.solid; }

    /**
     * Any solid block counts as sturdy on every face, whatever the arguments, unlike Minecraft,
     * which tests that face's shape.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return getBlock.solid; }
}
