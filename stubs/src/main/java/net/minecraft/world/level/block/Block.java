// Stand-in for Minecraft's Block: hardness, collision, tags, block entity and drops.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float destroySpeed;
    public final boolean solid;
    public final boolean requiresTool;
    public final Set<TagKey<Block>> tags;
    public final BiFunction<BlockPos, BlockState, BlockEntity> entityFactory;

    public Block(float destroySpeed, boolean solid, boolean requiresTool, BiFunction<BlockPos, BlockState, BlockEntity> entityFactory,
                 Set<TagKey<Block>> tags) {
        this.destroySpeed = destroySpeed;
        this.solid = solid;
        this.requiresTool = requiresTool;
        this.entityFactory = entityFactory;
        this.tags = tags;
    }

    public BlockState defaultBlockState() { return new BlockState(this, 0); }

    public Item asItem() { return Items.byBlock(this); }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                           Entity entity, ItemStack tool) {
        Item item = state.getBlock().asItem();
        // Always one of the block's own item, whatever the tool; Minecraft rolls the loot table,
        // so ores give their ore items.
        return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
}
