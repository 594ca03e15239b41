// Stand-in for Minecraft's entity type constants.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6f, 1.8f, null);
    public static final EntityType<Wolf> WOLF = new EntityType<>("wolf", 0.6f, 0.85f, Wolf::new);
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", 0.6f, 1.95f, Villager::new);
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = new EntityType<>("zombie_villager", 0.6f, 1.95f, ZombieVillager::new);
    /**
     * With a null factory, create returns null for this type here, whereas the game creates an
     * entity for it, as it does for arrows and tridents.
     */
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25f, 0.25f, null);
    public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = new EntityType<>("item_display", 0, 0, Display.ItemDisplay::new);
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", 0.5f, 0.5f, null);
    public static final EntityType<ThrownTrident> TRIDENT = new EntityType<>("trident", 0.5f, 0.5f, null);
    public static final EntityType<FishingHook> FISHING_BOBBER = new EntityType<>("fishing_bobber", 0.25f, 0.25f, null);

    private EntityTypes() {}
}
