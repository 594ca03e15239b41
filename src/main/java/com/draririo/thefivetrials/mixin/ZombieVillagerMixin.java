/*
 * Reports each finished zombie villager cure to TheFiveTrials.onZombieVillagerCured with the
 * level, the converting entity and the stored UUID of whoever started the cure.
 */
package com.draririo.thefivetrials.mixin;

import com.draririo.thefivetrials.TheFiveTrials;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fires when a zombie villager finishes curing, passing along the UUID of whoever started the cure. */
@Mixin(ZombieVillager.class)
public abstract class ZombieVillagerMixin {
    @Shadow
    private UUID conversionStarter;

    @Inject(method = "finishConversion", at = @At("HEAD"))
    private void thefivetrials$onCured(ServerLevel level, CallbackInfo ci) {
        // Runs at HEAD, before the conversion replaces this entity, so the shadowed
        // conversionStarter is still readable. The UUID is passed as stored, with no check.
        TheFiveTrials.onZombieVillagerCured(level, (ZombieVillager) (Object) this, conversionStarter);
    }
}
