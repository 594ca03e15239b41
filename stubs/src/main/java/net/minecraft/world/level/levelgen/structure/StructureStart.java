// Stand-in for Minecraft's StructureStart: a structure placed in a chunk, with its box; no box is not valid.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public record StructureStart(Structure getStructure, ChunkPos getChunkPos, BoundingBox getBoundingBox) {
    public boolean isValid() { return getBoundingBox != null; }
}
