// Stand-in for Minecraft's AbstractArrow: flies, hurts what it passes, pierces, and sticks in blocks.
package net.minecraft.world.entity.projectile.arrow;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup pickup = Pickup.ALLOWED;
    private final ItemStack pickupItemStack;
    private boolean critArrow;
    private byte pierceLevel;
    private boolean inGround;
    private final Set<UUID> pierced = new HashSet<>();

    protected AbstractArrow(EntityType<?> type, Level level, LivingEntity owner, ItemStack pickupItemStack) {
        super(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }

    public void setCritArrow(boolean crit) { critArrow = crit; }

    public boolean isCritArrow() { return critArrow; }

    public byte getPierceLevel() { return pierceLevel; }

    private void setPierceLevel(byte level) { pierceLevel = level; }

    protected boolean isInGround() { return inGround; }

    public boolean isNoPhysics() { return false; }

    @Override
    public void tick() {
        super.tick();
        if (inGround || !(level() instanceof ServerLevel level)) return;
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion.x, motion.y, motion.z);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(position(), next).inflate(0.3))) {
            // Always skips the owner, whereas the game lets an arrow hit its owner once it has
            // left the owner's box.
            if (target == getOwner() || !pierced.add(target.getUUID())) continue;
            // Ignores the crit flag, whereas the game adds a random bonus to a critical arrow's
            // damage.
            target.hurtServer(level, level.damageSources().arrow(this, getOwner()), (float) Math.ceil(motion.length() * 2));
            if (pierced.size() > pierceLevel) {
                discard();
                return;
            }
        }
        setPos(next.x, next.y, next.z);
        if (level.getBlockState(BlockPos.containing(next)).getBlock().solid) {
            inGround = true;
            setDeltaMovement(Vec3.ZERO);
        } else {
            setDeltaMovement(motion.x * 0.99, motion.y * 0.99 - 0.05, motion.z * 0.99);
        }
    }
}
