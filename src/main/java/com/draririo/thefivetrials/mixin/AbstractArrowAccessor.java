package com.draririo.thefivetrials.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reaches {@link AbstractArrow}'s internals: {@code isInGround()} to tell a stuck arrow from one
 * still in flight, and {@code setPierceLevel} to overwrite the pierce count.
 */
@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
    /**
     * A stuck arrow and a flying one can't be told apart from public state.
     */
    @Invoker("isInGround")
    boolean thefivetrials$isInGround();

    /**
     * Takes a byte, so pierce counts must fit in the range 0 to 127.
     */
    @Invoker("setPierceLevel")
    void thefivetrials$setPierceLevel(byte count);
}
