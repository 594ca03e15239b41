// Stand-in for Minecraft's ReloadableServerRegistries: loot tables read from data/<namespace>/loot_table/ on the class path.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // Reads each table lazily from the class path; Minecraft loads them from data packs at
            // reload.
            return lootTables.computeIfAbsent(key, k -> LootTable.load("data/" + k.identifier().getNamespace()
                    + "/loot_table/" + k.identifier().getPath() + ".json"));
        }
    }
}
