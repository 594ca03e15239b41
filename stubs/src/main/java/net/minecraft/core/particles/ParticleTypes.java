// Stand-in for Minecraft's ParticleTypes: the particles the mod sends (sending them does nothing here).
package net.minecraft.core.particles;

/**
 * Each constant is a bare named ParticleOptions record rather than a registered particle type as
 * in Minecraft, and only these eighteen exist here.
 */
public final class ParticleTypes {
    public static final ParticleOptions ANGRY_VILLAGER = new ParticleOptions("angry_villager");
    public static final ParticleOptions BUBBLE = new ParticleOptions("bubble");
    public static final ParticleOptions BUBBLE_POP = new ParticleOptions("bubble_pop");
    public static final ParticleOptions CLOUD = new ParticleOptions("cloud");
    public static final ParticleOptions CRIT = new ParticleOptions("crit");
    public static final ParticleOptions EXPLOSION = new ParticleOptions("explosion");
    public static final ParticleOptions FALLING_WATER = new ParticleOptions("falling_water");
    public static final ParticleOptions FLAME = new ParticleOptions("flame");
    public static final ParticleOptions GUST = new ParticleOptions("gust");
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("happy_villager");
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions("large_smoke");
    public static final ParticleOptions POOF = new ParticleOptions("poof");
    public static final ParticleOptions SCULK_SOUL = new ParticleOptions("sculk_soul");
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions SOUL = new ParticleOptions("soul");
    public static final ParticleOptions SPLASH = new ParticleOptions("splash");
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions("sweep_attack");
    public static final ParticleOptions TOTEM_OF_UNDYING = new ParticleOptions("totem_of_undying");

    private ParticleTypes() {}
}
