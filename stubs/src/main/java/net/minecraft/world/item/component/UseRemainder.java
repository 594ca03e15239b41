// Stand-in for Minecraft's UseRemainder component: what is left after use.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStack;

public record UseRemainder(ItemStack convertInto) {}
