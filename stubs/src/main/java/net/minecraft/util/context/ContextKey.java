// Stand-in for Minecraft's ContextKey: the name of a loot context parameter.
package net.minecraft.util.context;

public record ContextKey<T>(String name) {}
