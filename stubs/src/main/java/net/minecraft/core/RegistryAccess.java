// Stand-in for Minecraft's RegistryAccess: the world's registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SafeVarargs
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RegistryAccess(ResourceKey<? extends Registry<?>>... keys) {
        for (ResourceKey<? extends Registry<?>> key : keys) registries.put(key, new Registry<Object>((ResourceKey) key));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = (Registry<T>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }
}
