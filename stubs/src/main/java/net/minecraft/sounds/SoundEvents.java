// Stand-in for Minecraft's SoundEvents: the sounds the mod plays (playing them does nothing here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Sounds carry plain names rather than Minecraft's namespaced ids and are not registered;
 * NOTE_BLOCK_BASS is a direct holder, not a registry reference as in Minecraft.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent("amethyst_block_chime");
    public static final SoundEvent ANVIL_USE = new SoundEvent("anvil_use");
    public static final SoundEvent AZALEA_LEAVES_BREAK = new SoundEvent("azalea_leaves_break");
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent("beacon_activate");
    public static final SoundEvent CROSSBOW_SHOOT = new SoundEvent("crossbow_shoot");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("enderman_teleport");
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("generic_explode");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent("lightning_bolt_thunder");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = new SoundEvent("mace_smash_ground_heavy");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent("player_attack_sweep");
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("player_levelup");
    public static final SoundEvent PLAYER_SPLASH = new SoundEvent("player_splash");
    public static final SoundEvent RAVAGER_ROAR = new SoundEvent("ravager_roar");
    public static final SoundEvent SCULK_CATALYST_BLOOM = new SoundEvent("sculk_catalyst_bloom");
    public static final SoundEvent SHEEP_SHEAR = new SoundEvent("sheep_shear");
    public static final SoundEvent TOTEM_USE = new SoundEvent("totem_use");
    public static final SoundEvent TRIDENT_RETURN = new SoundEvent("trident_return");
    public static final SoundEvent WARDEN_SONIC_BOOM = new SoundEvent("warden_sonic_boom");
    public static final SoundEvent WEATHER_RAIN = new SoundEvent("weather_rain");
    public static final SoundEvent WIND_CHARGE_BURST = new SoundEvent("wind_charge_burst");
    public static final SoundEvent WITHER_AMBIENT = new SoundEvent("wither_ambient");
    public static final SoundEvent WITHER_DEATH = new SoundEvent("wither_death");
    public static final SoundEvent WITHER_SHOOT = new SoundEvent("wither_shoot");
    public static final SoundEvent WITHER_SPAWN = new SoundEvent("wither_spawn");
    public static final SoundEvent WOLF_GROWL_BABY = new SoundEvent("wolf_growl_baby");
    public static final SoundEvent WOLF_SHAKE = new SoundEvent("wolf_shake");
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(new SoundEvent("note_block_bass"));

    private SoundEvents() {}
}
