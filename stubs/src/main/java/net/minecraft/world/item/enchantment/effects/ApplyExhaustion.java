// Stand-in for Minecraft's ApplyExhaustion enchantment effect (the Lunge's hunger cost): exhausts the player per level.
package net.minecraft.world.item.enchantment.effects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.phys.Vec3;

public record ApplyExhaustion(float amount) {
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        if (entity instanceof Player player) player.causeFoodExhaustion(amount * enchantmentLevel);
    }
}
