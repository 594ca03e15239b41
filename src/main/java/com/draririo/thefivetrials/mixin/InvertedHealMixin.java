/*
 * Makes entities that TheFiveTrials reports as undead count as having inverted heal and harm, so
 * healing potions hurt them.
 */
package com.draririo.thefivetrials.mixin;

import com.draririo.thefivetrials.TheFiveTrials;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Wiring for the Undead species: healing potions damage them (the "inverted" flag). */
@Mixin(LivingEntity.class)
public abstract class InvertedHealMixin {
    /**
     * Returning true at HEAD skips the original check for undead entities. For every other entity
     * nothing is set, so the game's own answer stands.
     */
    @Inject(method = "isInvertedHealAndHarm", at = @At("HEAD"), cancellable = true)
    private void thefivetrials$undeadInvertsHealing(CallbackInfoReturnable<Boolean> cir) {
        if (TheFiveTrials.isUndead((LivingEntity) (Object) this)) {
            cir.setReturnValue(true);
        }
    }
}
