// Stand-in for Minecraft's Level: blocks, block entities in chunks, entities, daylight and difficulty.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    protected final PrimaryLevelData levelData;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, PrimaryLevelData levelData) {
        this.dimension = dimension;
        this.levelData = levelData;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return false; }

    public PrimaryLevelData getLevelData() { return levelData; }

    public Difficulty getDifficulty() { return levelData.getDifficulty(); }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk()); }

    private LevelChunk chunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /**
     * Flags are ignored: there are no neighbour updates or client sync, and it returns true even
     * for an unchanged state, where Minecraft returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        Map<BlockPos, BlockEntity> blockEntities = chunkAt(pos).getBlockEntities();
        // The block entity is made anew even when the block stays the same; Minecraft keeps it
        // then.
        blockEntities.remove(pos);
        if (state.hasBlockEntity()) blockEntities.put(pos, state.getBlock().entityFactory.apply(pos, state));
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public BlockEntity getBlockEntity(BlockPos pos) { return chunkAt(pos).getBlockEntities().get(pos); }

    /** Removes the block, dropping its loot when asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = getBlockEntity(pos);
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (drop && this instanceof ServerLevel level) {
            Block.getDrops(state, level, pos, blockEntity, breaker, ItemStack.EMPTY)
                    .forEach(stack -> Block.popResource(this, pos, stack));
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(e -> !e.isRemoved() && e.getUUID().equals(id)).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) found.add(type.cast(entity));
        }
        return found;
    }

    /** True when no solid block overlaps the box (the entity itself never blocks). */
    public boolean noCollision(Entity entity, AABB box) {
        // Only whole solid blocks count; Minecraft also checks block shapes, hard-colliding
        // entities and the world border.
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).getBlock().solid) return false;
                }
            }
        }
        return true;
    }

    public void setDayTime(long time) { dayTime = time; }

    /** 0 by day, 11 at night. */
    public int getSkyDarken() {
        // Jumps straight between 0 and 11; Minecraft's value ramps through dusk and dawn and rises
        // with rain.
        long time = dayTime % 24000;
        return time >= 13000 && time < 23000 ? 11 : 0;
    }

    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y < 320; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).canBeReplaced()) return false;
        }
        return true;
    }

    /** Sky light only: 15 less the darkening under open sky, 0 under cover. */
    public int getMaxLocalRawBrightness(BlockPos pos) { return canSeeSky(pos) ? 15 - getSkyDarken() : 0; }

    /**
     * Empty, so no sound reaches players.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                          float pitch) {}

    public void broadcastEntityEvent(Entity entity, byte event) {}
}
