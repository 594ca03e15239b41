// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Key names no registry here.
     */
    public static final TagKey<DamageType> IS_FALL = TagKey.of("is_fall");

    private DamageTypeTags() {}
}
