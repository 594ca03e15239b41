// Stand-in for Minecraft's ServerLevel: a dimension on the server, ticking its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.PrimaryLevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(chunks);
    private final StructureManager structureManager = new StructureManager(this);
    private final WeatherData weatherData = new WeatherData();
    private final DamageSources damageSources = new DamageSources();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, PrimaryLevelData levelData) {
        super(dimension, levelData);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public RegistryAccess registryAccess() { return server.registryAccess(); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public StructureManager structureManager() { return structureManager; }

    public WeatherData getWeatherData() { return weatherData; }

    public DamageSources damageSources() { return damageSources; }

    public Entity getEntityInAnyDimension(UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) return entity;
        }
        return null;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx,
                                                         double dy, double dz, double speed) {
        // Sends nothing and returns 0; Minecraft sends the particles to nearby players and returns
        // how many it reached.
        return 0;
    }

    public void tick() {
        // Iterates a copy so entities can be added or moved mid-tick; only entities tick here, not
        // weather, blocks or time.
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && entity.level() == this) entity.tick();
        }
        entities.removeIf(entity -> entity.isRemoved() || entity.level() != this);
    }
}
