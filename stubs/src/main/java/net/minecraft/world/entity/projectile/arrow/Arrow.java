// Stand-in for Minecraft's Arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) {
        // Drops the weapon argument; Minecraft's Arrow keeps it.
        super(EntityTypes.ARROW, level, owner, pickup);
    }
}
