// Stand-in for Minecraft's LevelChunk: a loaded chunk's block entities and structure starts.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class LevelChunk {
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    /**
     * Returns the live map, which callers can change, unlike Minecraft, which returns an
     * unmodifiable view.
     */
    public Map<Structure, StructureStart> getAllStarts() { return starts; }

    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }
}
