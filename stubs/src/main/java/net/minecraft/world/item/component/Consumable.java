// Stand-in for Minecraft's Consumable component: how long eating or drinking takes.
package net.minecraft.world.item.component;

public record Consumable(float consumeSeconds) {}
