/*
 * Calls TheFiveTrials.onVillagerTrade with the villager each time the game rewards trade
 * experience, which counts as a completed trade.
 */
package com.draririo.thefivetrials.mixin;

import com.draririo.thefivetrials.TheFiveTrials;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fires when a villager trade rewards xp, i.e. the offer was actually completed. */
@Mixin(Villager.class)
public abstract class VillagerTradeMixin {
    /**
     * The offer argument is ignored. Only the villager is passed along, before any experience is
     * added.
     */
    @Inject(method = "rewardTradeXp", at = @At("HEAD"))
    private void thefivetrials$onTrade(MerchantOffer offer, CallbackInfo ci) {
        TheFiveTrials.onVillagerTrade((Villager) (Object) this);
    }
}
