// Stand-in for Minecraft's BaseFireBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block {
    public BaseFireBlock() { super(0, false, false, null, Set.of()); }

    /**
     * Always plain fire, never soul fire as in Minecraft.
     */
    public static BlockState getState(Level level, BlockPos pos) { return Blocks.FIRE.defaultBlockState(); }
}
