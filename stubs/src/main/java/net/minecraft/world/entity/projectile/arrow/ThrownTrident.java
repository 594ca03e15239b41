// Stand-in for Minecraft's ThrownTrident.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level, LivingEntity owner, ItemStack trident) {
        // Loyalty and glint are not read from the trident, unlike Minecraft.
        super(EntityTypes.TRIDENT, level, owner, trident);
    }
}
