// Stand-in for Minecraft's FluidState: how much fluid a block holds, and whether it is a source.
package net.minecraft.world.level.material;

public record FluidState(int amount, boolean isSource) {
    public static final FluidState EMPTY = new FluidState(0, false);

    public boolean isEmpty() { return amount == 0; }
}
