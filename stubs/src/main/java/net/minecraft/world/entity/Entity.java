// Stand-in for Minecraft's Entity: position, motion, tags, fire and the level it is in.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private boolean removed;
    private float yRot;
    private float xRot;
    private Pose pose = Pose.STANDING;
    protected boolean onGround;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private boolean invulnerable;
    private boolean glowingTag;
    public boolean syncVelocity;
    public double fallDistance;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    public UUID getUUID() { return uuid; }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }

    /**
     * Eyes sit at 0.85 of box height for all types; Minecraft sets it per type, 1.62 for a
     * standing player.
     */
    public double getEyeY() { return position.y + getBbHeight() * 0.85; }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition().getX() >> 4, blockPosition().getZ() >> 4); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean addTag(String tag) { return tags.add(tag); }

    public Set<String> entityTags() { return tags; }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) { this.pose = pose; }

    public EntityDimensions getDimensions(Pose pose) {
        // Any other pose keeps the width at height 0.6; Minecraft sizes poses per type, as 1.5 for
        // a crouching player.
        return pose == Pose.STANDING ? type.dimensions() : new EntityDimensions(type.dimensions().width(), 0.6f);
    }

    public AABB getBoundingBox() { return getDimensions(pose).makeBoundingBox(position); }

    public float getBbHeight() { return getDimensions(pose).height(); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean onGround() { return onGround; }

    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSwimming() { return pose == Pose.SWIMMING; }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    /**
     * Only the block at the feet counts; Minecraft checks fluid height across the bounding box.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

    public boolean isUnderWater() {
        return level.getBlockState(BlockPos.containing(new Vec3(getX(), getEyeY(), getZ()))).is(Blocks.WATER);
    }

    public void resetFallDistance() { fallDistance = 0; }

    public void setPermanentlyInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setGlowingTag(boolean glowing) { glowingTag = glowing; }

    public boolean hasGlowingTag() { return glowingTag; }

    /**
     * Always false with no effect; Minecraft leaves damage to each entity class.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /**
     * An empty stack still spawns here; Minecraft returns null for it.
     */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Relatives are ignored, so coordinates are absolute; Minecraft copies a non-player entity
     * into another level instead of moving it.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot,
                              boolean resetCamera) {
        if (level != this.level) level.addFreshEntity(this);
        this.level = level;
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        return true;
    }

    /** Walks the look ray from the eyes in steps of 0.05 to the first block it enters, fluids only when asked. */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = new Vec3(getX(), getEyeY(), getZ());
        Vec3 look = getLookAngle();
        for (double d = 0; d <= distance; d += 0.05) {
            Vec3 at = eye.add(look.x * d, look.y * d, look.z * d);
            BlockState state = level.getBlockState(BlockPos.containing(at));
            if (!state.isAir() && (hitFluids || !(state.getBlock() instanceof LiquidBlock))) return new HitResult(at);
        }
        return new HitResult(eye.add(look.x * distance, look.y * distance, look.z * distance));
    }

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
