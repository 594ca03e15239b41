// Stand-in for Minecraft's Blocks: the blocks the mod and its tests use.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class Blocks {
    private static final Set<TagKey<Block>> PICKAXE = Set.of(BlockTags.MINEABLE_WITH_PICKAXE);
    private static final Set<TagKey<Block>> SHOVEL = Set.of(BlockTags.MINEABLE_WITH_SHOVEL);

    public static final Block AIR = register("air", new Block(0, false, false, null, Set.of()));
    public static final Block STONE = register("stone", new Block(1.5f, true, true, null, PICKAXE));
    public static final Block BEDROCK = register("bedrock", new Block(-1, true, false, null, Set.of()));
    public static final Block DIRT = register("dirt", new Block(0.5f, true, false, null, SHOVEL));
    /**
     * Only the leaves tag; Minecraft also lists leaves as mineable with a hoe.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(0.2f, true, false, null, Set.of(BlockTags.LEAVES)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(0, false, false, null, Set.of()));
    public static final Block TALL_GRASS = register("tall_grass", new Block(0, false, false, null, Set.of()));
    public static final Block FERN = register("fern", new Block(0, false, false, null, Set.of()));
    public static final Block LARGE_FERN = register("large_fern", new Block(0, false, false, null, Set.of()));
    public static final Block RED_TULIP = register("red_tulip", new Block(0, false, false, null, Set.of(BlockTags.FLOWERS)));
    public static final Block WHITE_TULIP = register("white_tulip", new Block(0, false, false, null, Set.of(BlockTags.FLOWERS)));
    public static final Block WHITE_WOOL = register("white_wool", new Block(0.8f, true, false, null, Set.of()));
    public static final Block RED_WOOL = register("red_wool", new Block(0.8f, true, false, null, Set.of()));
    public static final Block RED_CONCRETE = register("red_concrete", new Block(1.8f, true, true, null, PICKAXE));
    /**
     * Counts as a full solid block, though a Minecraft slab fills only half the space.
     */
    public static final Block STONE_SLAB = register("stone_slab", new Block(2, true, true, null, PICKAXE));
    public static final Block COMMAND_BLOCK = register("command_block", new Block(-1, true, false, null, Set.of()));
    public static final Block WATER = register("water", new LiquidBlock());
    public static final Block LAVA = register("lava", new LiquidBlock());
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(0.5f, true, true, null, PICKAXE));
    public static final Block FIRE = register("fire", new BaseFireBlock());
    public static final Block WHEAT = register("wheat", new CropBlock());
    /**
     * No axe tag, though Minecraft's chest is mineable with an axe.
     */
    public static final Block CHEST = register("chest", new Block(2.5f, true, false, ChestBlockEntity::new, Set.of()));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(3, true, true, null, PICKAXE));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(4.5f, true, true, null, PICKAXE));
    public static final Block GOLD_ORE = register("gold_ore", new Block(3, true, true, null, PICKAXE));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(4.5f, true, true, null, PICKAXE));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(3, true, true, null, PICKAXE));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", new Block(4.5f, true, true, null, PICKAXE));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(3, true, true, null, PICKAXE));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(4.5f, true, true, null, PICKAXE));

    private Blocks() {}

    private static Block register(String id, Block block) {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(id), block);
        return block;
    }
}
