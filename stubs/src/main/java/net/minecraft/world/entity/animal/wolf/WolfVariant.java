// Stand-in for Minecraft's WolfVariant.
package net.minecraft.world.entity.animal.wolf;

public record WolfVariant(String name) {}
