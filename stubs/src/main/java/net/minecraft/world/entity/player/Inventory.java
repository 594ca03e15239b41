// Stand-in for Minecraft's Inventory: 36 slots, then feet, legs, chest, head and offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST,
            EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    private final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public int getContainerSize() { return 36 + EQUIPMENT.length; }

    public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : player.getItemBySlot(EQUIPMENT[slot - 36]); }

    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else player.setItemSlot(EQUIPMENT[slot - 36], stack);
    }

    /** Puts the stack in the selected slot if empty, else the first empty slot. */
    public boolean add(ItemStack stack) {
        // Never merges into a partly filled matching stack, which the game's add tries first.
        int slot = items.get(selected).isEmpty() ? selected : items.indexOf(ItemStack.EMPTY);
        if (slot < 0) return false;
        items.set(slot, stack);
        return true;
    }
}
