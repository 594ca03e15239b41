/*
 * Overrides the saved world settings so difficulty always reads as Hard and as locked, whatever
 * the save holds.
 */
package com.draririo.thefivetrials.mixin;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pins the world difficulty to Hard and locks it.
 */
@Mixin(PrimaryLevelData.class)
public abstract class PrimaryLevelDataMixin {
    /**
     * Cancelling at HEAD means the stored difficulty is never read, so changing it through
     * commands or settings does not change what callers see.
     */
    @Inject(method = "getDifficulty", at = @At("HEAD"), cancellable = true)
    private void thefivetrials$forceHardDifficulty(CallbackInfoReturnable<Difficulty> cir) {
        cir.setReturnValue(Difficulty.HARD);
    }

    @Inject(method = "isDifficultyLocked", at = @At("HEAD"), cancellable = true)
    private void thefivetrials$lockDifficulty(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(true);
    }
}
