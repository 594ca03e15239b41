// Stand-in for Minecraft's BeaconBlockEntity: its pyramid tier count.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeaconBlockEntity extends BlockEntity {
    private int levels;

    public BeaconBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
}
