// Stand-in for Minecraft's SectionPos.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(int coord) { return coord >> 4; }
}
