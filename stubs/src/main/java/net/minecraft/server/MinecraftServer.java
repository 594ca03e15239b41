// Stand-in for Minecraft's MinecraftServer: the three dimensions, players, registries; starts the mods.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.impl.FabricAgent;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.PrimaryLevelData;

/**
 * Registers three enchantments, builds the overworld, nether and end in that order, then starts
 * the mods; Minecraft loads such registries from data packs instead.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess(Registries.ENCHANTMENT, Registries.STRUCTURE);
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();

    public MinecraftServer(PrimaryLevelData worldData) {
        Objects.requireNonNull(Items.AIR, "every item is registered first");
        Registry<Enchantment> enchantments = registryAccess.lookupOrThrow(Registries.ENCHANTMENT);
        for (ResourceKey<Enchantment> key : new ResourceKey[] {Enchantments.LOYALTY, Enchantments.RIPTIDE, Enchantments.SHARPNESS}) {
            enchantments.register(key.identifier(), new Enchantment());
        }
        for (ResourceKey<Level> key : new ResourceKey[] {Level.OVERWORLD, Level.NETHER, Level.END}) {
            levels.put(key, new ServerLevel(this, key, worldData));
        }
        FabricAgent.start();
    }

    public PlayerList getPlayerList() { return playerList; }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public RegistryAccess registryAccess() { return registryAccess; }

    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    /** One server tick: every level ticks its entities, then END_SERVER_TICK. */
    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        // Fabric API also fires START_SERVER_TICK before the levels tick; only END_SERVER_TICK
        // fires here.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
