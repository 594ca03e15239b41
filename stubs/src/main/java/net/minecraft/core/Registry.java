// Stand-in for Minecraft's Registry: elements in registration order, by key.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registering an id or value again silently replaces the earlier mapping; Minecraft's
     * registries reject a duplicate key with an exception.
     */
    public Holder.Reference<T> register(Identifier id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        ids.put(value, id);
        return holder;
    }

    public Identifier getKey(T value) { return ids.get(value); }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        // An unknown id gives null for every registry here, whereas Minecraft's block and item
        // registries return air instead.
        return holder == null ? null : holder.value();
    }

    public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = byId.get(key.identifier());
        if (holder == null) throw new IllegalStateException("Missing element " + key);
        return holder;
    }

    public Iterator<T> iterator() { return ids.keySet().iterator(); }
}
