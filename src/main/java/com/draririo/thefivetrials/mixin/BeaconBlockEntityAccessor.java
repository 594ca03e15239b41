/*
 * Mixin accessor exposing the beacon block entity's private levels field, its pyramid tier count,
 * for reading from mod code.
 */
package com.draririo.thefivetrials.mixin;

import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads {@link BeaconBlockEntity}'s pyramid level count. */
@Mixin(BeaconBlockEntity.class)
public interface BeaconBlockEntityAccessor {
    @Accessor("levels")
    int thefivetrials$levels();
}
