package com.draririo.thefivetrials.mixin;

import com.draririo.thefivetrials.MythicItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.ApplyExhaustion;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** The Champion's Lance: a lunge charges only a fraction of its usual hunger. */
@Mixin(ApplyExhaustion.class)
public abstract class ApplyExhaustionMixin {
    /**
     * Scales the exhaustion charged to the player when the lunging item is the lance; every other
     * item's cost is left as it is.
     */
    @Redirect(method = "apply", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;causeFoodExhaustion(F)V"))
    private void thefivetrials$lanceLunge(Player player, float exhaustion, ServerLevel level, int enchantmentLevel,
                                          EnchantedItemInUse item, Entity entity, Vec3 origin) {
        player.causeFoodExhaustion(MythicItems.is(item.itemStack(), MythicItems.CHAMPIONS_LANCE)
                ? exhaustion * MythicItems.LANCE_EXHAUSTION_SCALE : exhaustion);
    }
}
