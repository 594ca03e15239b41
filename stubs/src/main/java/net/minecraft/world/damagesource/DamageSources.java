// Stand-in for Minecraft's DamageSources: makes the damage sources the game and the mod deal.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Types are fixed here and only fall has a tag; Minecraft takes types from the damage type
 * registry, tags from data.
 */
public class DamageSources {
    private static final DamageType FALL = new DamageType("fall", Set.of(DamageTypeTags.IS_FALL));
    private static final DamageType MAGIC = new DamageType("magic", Set.of());
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType PLAYER = new DamageType("player", Set.of());
    private static final DamageType ARROW = new DamageType("arrow", Set.of());

    public DamageSource fall() { return new DamageSource(FALL, null, null); }

    public DamageSource magic() { return new DamageSource(MAGIC, null, null); }

    public DamageSource generic() { return new DamageSource(GENERIC, null, null); }

    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER, player, player); }

    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(ARROW, arrow, owner); }
}
