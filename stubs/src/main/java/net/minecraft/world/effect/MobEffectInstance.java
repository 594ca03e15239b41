// Stand-in for Minecraft's MobEffectInstance: an effect with a duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** Applies an instant effect: heals 4 << amplifier, or harms 6 << amplifier; undead the other way round. */
    public void applyInstant(LivingEntity entity) {
        if (effect.value().instant > 0 != entity.isInvertedHealAndHarm()) {
            entity.heal(4 << amplifier);
        } else if (entity.level() instanceof ServerLevel level) {
            entity.hurtServer(level, level.damageSources().magic(), 6 << amplifier);
        }
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }
}
