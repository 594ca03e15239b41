// Stand-in for Minecraft's LootContextParams.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Only five keys; Minecraft defines others too, such as the block state and tool.
 */
public final class LootContextParams {
    public static final ContextKey<Entity> THIS_ENTITY = new ContextKey<>("this_entity");
    public static final ContextKey<Vec3> ORIGIN = new ContextKey<>("origin");
    public static final ContextKey<DamageSource> DAMAGE_SOURCE = new ContextKey<>("damage_source");
    public static final ContextKey<Entity> ATTACKING_ENTITY = new ContextKey<>("attacking_entity");
    public static final ContextKey<Entity> DIRECT_ATTACKING_ENTITY = new ContextKey<>("direct_attacking_entity");

    private LootContextParams() {}
}
