// Stand-in for Minecraft's CropBlock: grows through ages 0 to 7.
package net.minecraft.world.level.block;

import java.util.Set;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;

    public CropBlock() { super(0, false, false, null, Set.of()); }
}
