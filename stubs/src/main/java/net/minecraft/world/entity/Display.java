// Stand-in for Minecraft's Display entities: the item display.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) { super(type, level); }

    public static class ItemDisplay extends Display {
        private ItemStack item = ItemStack.EMPTY;

        public ItemDisplay(EntityType<ItemDisplay> type, Level level) { super(type, level); }

        /**
         * Any slot number reaches the item here; Minecraft's item display exposes only slot 0.
         */
        public SlotAccess getSlot(int slot) {
            return new SlotAccess() {
                public ItemStack get() { return item; }

                public boolean set(ItemStack stack) {
                    item = stack;
                    return true;
                }
            };
        }
    }
}
