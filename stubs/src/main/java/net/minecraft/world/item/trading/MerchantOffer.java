// Stand-in for Minecraft's MerchantOffer: what a trade costs and gives, and the xp it earns.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public record MerchantOffer(ItemStack cost, ItemStack result, int xp) {}
