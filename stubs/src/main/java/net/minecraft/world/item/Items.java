// Stand-in for Minecraft's Items: a block item for each block, and the items the mod and its tests use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;

public final class Items {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    static {
        Objects.requireNonNull(Blocks.AIR, "every block is registered first");
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!(block instanceof LiquidBlock) && block != Blocks.FIRE) {
                BY_BLOCK.put(block, register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block)));
            }
        }
    }

    public static final Item AIR = byBlock(Blocks.AIR);
    public static final Item CHEST = byBlock(Blocks.CHEST);
    public static final Item CANDLE = register("candle", new Item(64, 0, null));
    public static final Item BONE_MEAL = register("bone_meal", new Item(64, 0, null));
    public static final Item BUCKET = register("bucket", new Item(16, 0, null));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(1, 0, null));
    public static final Item ARROW = register("arrow", new Item(64, 0, null));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(64, 0, null));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(64, 0, null));
    public static final Item DIAMOND = register("diamond", new Item(64, 0, null));
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", new Item(64, 0, null));
    public static final Item COD = register("cod", new Item(64, 0, null));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(64, 0, null));
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new Item(64, 0, null));
    public static final Item RED_DYE = register("red_dye", new Item(64, 0, null));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(1, 1561, BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(1, 250, BlockTags.MINEABLE_WITH_SHOVEL));
    /**
     * No mineable tag here or for the sword, hoe and shears below, so none is the correct tool for
     * any block, unlike in Minecraft.
     */
    public static final Item NETHERITE_AXE = register("netherite_axe", new Item(1, 2031, null));
    public static final Item IRON_SWORD = register("iron_sword", new Item(1, 250, null));
    public static final Item GOLDEN_HOE = register("golden_hoe", new Item(1, 32, null));
    public static final Item SHEARS = register("shears", new Item(1, 238, null));
    public static final Item COMPASS = register("compass", new Item(64, 0, null));
    public static final Item SPYGLASS = register("spyglass", new Item(1, 0, null));
    public static final Item TRIDENT = register("trident", new Item(1, 250, null));
    public static final Item MACE = register("mace", new Item(1, 500, null));
    public static final Item BOW = register("bow", new Item(1, 384, null));
    public static final Item FISHING_ROD = register("fishing_rod", new Item(1, 64, null));
    public static final Item BUNDLE = register("bundle", new Item(1, 0, null));
    public static final Item TURTLE_HELMET = register("turtle_helmet", new Item(1, 275, null));
    public static final Item GOLDEN_HELMET = register("golden_helmet", new Item(1, 77, null));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item(1, 592, null));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(1, 225, null));
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item(1, 65, null));

    private Items() {}

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, AIR); }

    private static Item register(String id, Item item) {
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), item);
        return item;
    }
}
