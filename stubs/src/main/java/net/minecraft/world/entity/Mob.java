// Stand-in for Minecraft's Mob: a target and persistence.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean persistenceRequired;

    public Mob(EntityType<?> type, Level level) { super(type, level); }

    public void setTarget(LivingEntity target) { this.target = target; }

    public LivingEntity getTarget() { return target; }

    public void setPersistenceRequired() { persistenceRequired = true; }
}
