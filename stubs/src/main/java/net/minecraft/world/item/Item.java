// Stand-in for Minecraft's Item: stack size, durability and the blocks it mines.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Item {
    final int maxStackSize;
    final int maxDamage;
    final TagKey<Block> mineable;

    public Item(int maxStackSize, int maxDamage, TagKey<Block> mineable) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.mineable = mineable;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}
