// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Unlike Minecraft's, these keys name no registry.
 */
public final class BlockTags {
    public static final TagKey<Block> LEAVES = TagKey.of("leaves");
    public static final TagKey<Block> FLOWERS = TagKey.of("flowers");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.of("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.of("mineable/shovel");

    private BlockTags() {}
}
