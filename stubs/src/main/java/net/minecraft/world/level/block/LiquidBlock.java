// Stand-in for Minecraft's LiquidBlock: water and lava; state value 0 is a source.
package net.minecraft.world.level.block;

import java.util.Set;

public class LiquidBlock extends Block {
    public LiquidBlock() { super(100, false, false, null, Set.of()); }
}
