// Stand-in for Minecraft's BoneMealItem: grows a crop by 2 to 5 ages.
package net.minecraft.world.item;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem() { super(64, 0, null); }

    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Only crops count here; Minecraft also fertilises any other bonemealable block.
        if (!(state.getBlock() instanceof CropBlock) || state.value() >= CropBlock.MAX_AGE) return false;
        int age = Math.min(CropBlock.MAX_AGE, state.value() + 2 + ThreadLocalRandom.current().nextInt(4));
        level.setBlockAndUpdate(pos, new BlockState(state.getBlock(), age));
        stack.shrink(1);
        return true;
    }
}
