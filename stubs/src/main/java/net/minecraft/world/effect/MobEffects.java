// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Direct holders, not registry references; each MobEffect here holds only an instant sign, 0 for
 * all but INSTANT_HEALTH and INSTANT_DAMAGE, with none of Minecraft's attributes.
 */
public final class MobEffects {
    public static final Holder<MobEffect> SPEED = lasting();
    public static final Holder<MobEffect> SLOWNESS = lasting();
    public static final Holder<MobEffect> HASTE = lasting();
    public static final Holder<MobEffect> STRENGTH = lasting();
    public static final Holder<MobEffect> INSTANT_HEALTH = Holder.direct(new MobEffect(1));
    public static final Holder<MobEffect> INSTANT_DAMAGE = Holder.direct(new MobEffect(-1));
    public static final Holder<MobEffect> JUMP_BOOST = lasting();
    public static final Holder<MobEffect> REGENERATION = lasting();
    public static final Holder<MobEffect> RESISTANCE = lasting();
    public static final Holder<MobEffect> FIRE_RESISTANCE = lasting();
    public static final Holder<MobEffect> BLINDNESS = lasting();
    public static final Holder<MobEffect> NIGHT_VISION = lasting();
    public static final Holder<MobEffect> WITHER = lasting();
    public static final Holder<MobEffect> GLOWING = lasting();
    public static final Holder<MobEffect> LUCK = lasting();
    public static final Holder<MobEffect> CONDUIT_POWER = lasting();
    public static final Holder<MobEffect> DOLPHINS_GRACE = lasting();
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = lasting();
    public static final Holder<MobEffect> DARKNESS = lasting();

    private MobEffects() {}

    private static Holder<MobEffect> lasting() { return Holder.direct(new MobEffect(0)); }
}
