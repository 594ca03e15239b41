// Stand-in for Minecraft's ItemEntity: a stack lying or flying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    /**
     * Starts still here, whereas the game gives this constructor a small random toss.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) { this(level, x, y, z, item, 0, 0, 0); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        super(EntityTypes.ITEM, level);
        this.item = item;
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
    }

    public ItemStack getItem() { return item; }

    public void setNeverPickUp() { pickupDelay = Short.MAX_VALUE; }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }
}
