/*
 * Exposes Wolf's static DATA_VARIANT_ID key so mod code can read or set a wolf's synced variant.
 */
package com.draririo.thefivetrials.mixin;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.animal.wolf.WolfVariant;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reaches {@link Wolf}'s synced variant data accessor. */
@Mixin(Wolf.class)
public interface WolfVariantAccessor {
    @Accessor("DATA_VARIANT_ID")
    static EntityDataAccessor<Holder<WolfVariant>> thefivetrials$variantKey() {
        // Mixin replaces this body when it applies; the throw only runs if it does not.
        throw new AssertionError();
    }
}
