/*
 * Reports each living entity's death to TheFiveTrials.onEntityKilled on the server, before the
 * game's own death handling runs.
 */
package com.draririo.thefivetrials.mixin;

import com.draririo.thefivetrials.TheFiveTrials;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks every server-side {@link LivingEntity} death once, at {@code die}'s HEAD.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityDeathMixin {
    @Shadow
    protected boolean dead;

    @Inject(method = "die", at = @At("HEAD"))
    private void thefivetrials$onDie(DamageSource source, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // At HEAD the shadowed dead flag is still unset on a first death, so checking it stops a
        // repeated die call from reporting twice. Removed entities and the client side are skipped
        // too.
        if (self.isRemoved() || dead || self.level().isClientSide()) return;
        TheFiveTrials.onEntityKilled(self, source);
    }
}
