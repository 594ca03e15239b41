package com.draririo.thefivetrials.mixin;

import com.draririo.thefivetrials.MythicItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Passes successful fishing catches on to {@link MythicItems}. */
@Mixin(FishingHook.class)
public abstract class FishingHookMixin {
    @Shadow private int nibble;

    /**
     * Runs at RETURN so the retrieve result is already known. The result is the rod damage; pulls off
     * the ground or of a hooked entity or item cost damage too, so only a reel during a bite is a catch.
     */
    @Inject(method = "retrieve", at = @At("RETURN"))
    private void thefivetrials$onRetrieve(ItemStack rod, CallbackInfoReturnable<Integer> cir) {
        FishingHook self = (FishingHook) (Object) this;
        // The null check comes first because comparing a null Integer with <= 0 would throw.
        if (self.level().isClientSide() || cir.getReturnValue() == null || cir.getReturnValue() <= 0 || nibble <= 0) return; // only a positive result during a bite counts as a catch
        Player owner = self.getPlayerOwner();
        // Hooks owned by non-server players, or with no owner, are skipped.
        if (owner instanceof ServerPlayer player) {
            MythicItems.onFishCaught(player, self);
        }
    }
}
