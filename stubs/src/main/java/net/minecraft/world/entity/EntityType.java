// Stand-in for Minecraft's EntityType: makes entities, with their size and loot table.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class EntityType<T extends Entity> {
    private final String id;
    private final EntityDimensions dimensions;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String id, float width, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.dimensions = new EntityDimensions(width, height);
        this.factory = factory;
    }

    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.apply(this, level); }

    public EntityDimensions dimensions() { return dimensions; }

    public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
        // Always gives a key named after the id, whereas the game returns empty for types it
        // builds with no loot table.
        return Optional.of(ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("entities/" + id)));
    }
}
