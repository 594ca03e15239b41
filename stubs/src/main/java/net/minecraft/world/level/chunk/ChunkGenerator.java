// Stand-in for Minecraft's ChunkGenerator: where structures will start, and the search for the nearest.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    public final Map<ChunkPos, Holder<Structure>> structurePositions = new HashMap<>();

    /** The nearest planned start of one of the structures within radius chunks, at its chunk's centre; null if none. */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                     BlockPos from, int radius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<ChunkPos, Holder<Structure>> entry : structurePositions.entrySet()) {
            ChunkPos chunk = entry.getKey();
            if (!structures.contents().contains(entry.getValue())
                    || Math.abs(chunk.x() - (from.getX() >> 4)) > radius || Math.abs(chunk.z() - (from.getZ() >> 4)) > radius) continue;
            BlockPos at = new BlockPos(chunk.x() * 16 + 8, from.getY(), chunk.z() * 16 + 8);
            double distance = Math.hypot(at.getX() - from.getX(), at.getZ() - from.getZ());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = Pair.of(at, entry.getValue());
            }
        }
        return best;
    }
}
