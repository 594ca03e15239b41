// Stand-in for Minecraft's MerchantOffer: what a trade costs and gives, and its uses.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack cost;
    private final ItemStack result;
    private final int xp;
    private int uses;

    public MerchantOffer(ItemStack cost, ItemStack result, int xp) {
        this.cost = cost;
        this.result = result;
        this.xp = xp;
    }

    public ItemStack getCostA() { return cost; }

    public ItemStack getResult() { return result; }

    public int getXp() { return xp; }

    public void increaseUses() { uses++; }

    public int getUses() { return uses; }
}
