// Stand-in for Minecraft's LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

import net.minecraft.util.context.ContextKeySet;

/**
 * ENTITY lacks Minecraft's optional attacker keys.
 */
public final class LootContextParamSets {
    public static final ContextKeySet EMPTY = new ContextKeySet(Set.of());
    public static final ContextKeySet ENTITY = new ContextKeySet(Set.of(LootContextParams.THIS_ENTITY,
            LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE));

    private LootContextParamSets() {}
}
