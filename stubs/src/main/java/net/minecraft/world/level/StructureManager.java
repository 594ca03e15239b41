// Stand-in for Minecraft's StructureManager: structure starts by chunk.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Reads only the chunk's own start, while Minecraft follows structure references.
 */
public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    public List<StructureStart> startsForStructure(int chunkX, int chunkZ, Structure structure) {
        StructureStart start = level.getChunk(chunkX, chunkZ).getAllStarts().get(structure);
        return start == null ? List.of() : List.of(start);
    }
}
