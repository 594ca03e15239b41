// Stand-in for Minecraft's UseCooldown component: seconds and an optional cooldown group.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record UseCooldown(float seconds, Optional<Identifier> cooldownGroup) {}
