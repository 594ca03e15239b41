// Stand-in for Minecraft's LootParams: the level and the parameters a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public record LootParams(ServerLevel getLevel, Map<ContextKey<?>, Object> params) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value != null) params.put(key, value);
            return this;
        }

        /**
         * Checks only that required keys are present; unlike Minecraft, keys outside the set are
         * accepted rather than rejected.
         */
        public LootParams create(ContextKeySet set) {
            for (ContextKey<?> key : set.required()) {
                if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter " + key.name());
            }
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
