// Stand-in for Minecraft's ServerChunkCache: loaded chunks and the generator.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final Map<ChunkPos, LevelChunk> loaded;
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerChunkCache(Map<ChunkPos, LevelChunk> loaded) { this.loaded = loaded; }

    /** The chunk if it is loaded, else null. */
    public LevelChunk getChunkNow(int x, int z) { return loaded.get(new ChunkPos(x, z)); }

    public ChunkGenerator getGenerator() { return generator; }
}
