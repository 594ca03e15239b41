// Stand-in for Fabric API's ServerLivingEntityEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Only allow-damage, after-damage and allow-death exist here; Fabric API also offers an
 * after-death event.
 */
public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(listeners -> (entity, source, amount) ->
            listeners.stream().allMatch(l -> l.allowDamage(entity, source, amount)));
    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(listeners -> (entity, source, base, taken, blocked) ->
            listeners.forEach(l -> l.afterDamage(entity, source, base, taken, blocked)));
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (entity, source, amount) ->
            listeners.stream().allMatch(l -> l.allowDeath(entity, source, amount)));

    private ServerLivingEntityEvents() {}

    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource source, float damageAmount);
    }
}
