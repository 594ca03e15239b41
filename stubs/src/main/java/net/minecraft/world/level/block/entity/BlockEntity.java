// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps only the position; unlike Minecraft, the state argument is dropped rather than stored.
 */
public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; }

    public BlockPos getBlockPos() { return pos; }
}
