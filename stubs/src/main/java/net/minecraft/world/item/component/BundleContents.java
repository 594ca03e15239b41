// Stand-in for Minecraft's BundleContents component: the stacks in a bundle.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public record BundleContents(List<ItemStack> items) {
    public boolean isEmpty() { return items.isEmpty(); }

    public Stream<ItemStack> itemCopies() { return items.stream().map(ItemStack::copy); }
}
