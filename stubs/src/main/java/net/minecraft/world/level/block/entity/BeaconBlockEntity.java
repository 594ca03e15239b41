// Stand-in for Minecraft's BeaconBlockEntity: its pyramid tiers, counted from the blocks below.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BeaconBlockEntity extends BlockEntity {
    private int levels;

    public BeaconBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /** Counts full solid tiers of growing squares below the beacon, up to 4. */
    public void updateBase(Level level) {
        BlockPos pos = getBlockPos();
        levels = 0;
        for (int tier = 1; tier <= 4; tier++) {
            for (int x = -tier; x <= tier; x++) {
                for (int z = -tier; z <= tier; z++) {
                    if (!level.getBlockState(pos.offset(x, -tier, z)).getBlock().solid) return;
                }
            }
            levels = tier;
        }
    }
}
