// Stand-in for Minecraft's ItemCooldowns: a player's cooldowns by cooldown group.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.UseCooldown;

/**
 * Keeps only each group's end tick, while Minecraft also stores the start and runs cooldown start
 * and end hooks.
 */
public class ItemCooldowns {
    private final Map<Identifier, Integer> ends = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = ends.get(getCooldownGroup(stack));
        return end != null && end > tickCount;
    }

    public void addCooldown(ItemStack stack, int ticks) {
        ends.put(getCooldownGroup(stack), tickCount + ticks);
    }

    public Identifier getCooldownGroup(ItemStack stack) {
        UseCooldown cooldown = stack.get(DataComponents.USE_COOLDOWN);
        return cooldown != null && cooldown.cooldownGroup().isPresent()
                ? cooldown.cooldownGroup().get() : BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public void tick() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }
}
