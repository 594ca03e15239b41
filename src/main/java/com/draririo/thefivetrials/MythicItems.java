package com.draririo.thefivetrials;

import com.draririo.thefivetrials.mixin.AbstractArrowAccessor;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.UseCooldown;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The mythic items, their ability lore, and all of their abilities. */
public final class MythicItems {
    public static final String DIVING_HELMET = "diving_helmet";
    public static final String DWARVEN_PICKAXE = "dwarven_pickaxe";
    public static final String END_TRIDENT = "end_trident";
    public static final String GOBLIN_BOOTS = "goblin_boots";
    public static final String HERO_LEGGINGS = "hero_leggings";
    public static final String SQUIDBEARD_SHOVEL = "squidbeard_shovel";
    public static final String THE_FAN = "the_fan";
    public static final String THE_FANG = "the_fang";
    public static final String UNBREAKABLE_SHELL = "unbreakable_shell";
    public static final String WAR_AXE = "war_axe";
    public static final String WITHERBONE_SWORD = "witherbone_sword";
    public static final String CHAMPIONS_LANCE = "champions_lance";
    public static final String HEAVENLY_SHEARS = "heavenly_shears";
    public static final String TRAINING_SWORD = "training_sword";
    public static final String GOLDEN_SCYTHE = "golden_scythe";
    public static final String TRAVELERS_WISH = "travelers_wish";
    public static final String STOLEN_ROD = "stolen_rod";
    public static final String MACE = "mace";
    public static final String METEO_POUCH = "meteo_pouch";
    public static final String UNDYING_CROWN = "undying_crown";
    public static final String CLOUD_SUSTAINER = "cloud_sustainer";
    public static final String STELLAR_REFLECTOR = "stellar_reflector";
    public static final String LUCKY_FIND = "lucky_find";
    public static final String CARTOGRAPHERS_COMPASS = "cartographers_compass";

    // Entity behaviour tags.
    private static final String TAG_SEEN = "ft_arrow_seen";
    /**
     * Entity tags used to mark spawned or handled entities, so a tick handler never processes the
     * same one twice.
     */
    private static final String TAG_FANG_ARROW = "ft_fang_arrow";
    private static final String TAG_FAN_ARROW = "ft_fan_arrow";
    private static final String TAG_FANG_WOLF = "ft_fang_wolf";
    private static final String TAG_TRIDENT_DONE = "ft_trident_done";

    private static final Identifier SHELL_HP_ID =
            Identifier.fromNamespaceAndPath("thefivetrials", "shell_hp");
    private static final Identifier TRAINING_DAMAGE_ID =
            Identifier.fromNamespaceAndPath("thefivetrials", "training_damage");
    private static final Identifier TRAINING_SPEED_ID =
            Identifier.fromNamespaceAndPath("thefivetrials", "training_speed");

    // Ability tuning.
    private static final int DWARF_COOLDOWN = 40 * 60;
    /**
     * All durations here are in server ticks at 20 per second. For example, the pickaxe's 40 * 60
     * is 2400 ticks, which is 2 minutes.
     */
    private static final int SWORD_COOLDOWN = 60 * 20;
    private static final int AXE_COOLDOWN = 15 * 20;
    private static final int TRIDENT_COOLDOWN = 30 * 20;
    private static final int MAGMA_LIFETIME = 5 * 20;
    private static final int WOLF_LIFETIME = 5 * 20;
    private static final int SHEARS_COOLDOWN = 20 * 20;
    private static final int SCYTHE_FEED_PERIOD = 10 * 20;
    private static final int MACE_COOLDOWN = 5 * 20;
    // The crown's durability after its second save.
    private static final int CROWN_LAST_DURABILITY = 3;
    private static final int FANG_WOLVES = 3;
    private static final int POUCH_MIN_WAIT = 45 * 20;
    private static final int POUCH_MAX_WAIT = 180 * 20;
    // Drops per Meteo Pouch rain.
    private static final int POUCH_ITEMS = 25;
    private static final int POUCH_INTERVAL = 4;
    private static final double POUCH_HEIGHT = 6;
    private static final double POUCH_RADIUS = 3;
    // Every 5th catch reels in a small treasure chest.
    private static final int ROD_CHEST_EVERY = 5;
    // ... of at most 7 of each item.
    private static final int ROD_MAX_STACK = 7;
    // Fraction of the normal exhaustion the lance charges for a lunge.
    public static final float LANCE_EXHAUSTION_SCALE = 0.15f;
    // Heavenly Shears: sweep radius, block cap, and blocks broken per tick.
    private static final int LEAF_RADIUS = 20;
    private static final int LEAF_CAP = 3000;
    private static final int LEAVES_PER_TICK = 150;

    // Cloud Sustainer: call rain for a minute.
    private static final int RAIN_CHARGE = 4 * 20;
    private static final int RAIN_DURATION = 60 * 20;
    private static final int RAIN_COOLDOWN = 180 * 20;
    // Stellar Reflector: how long to hold for each revelation, per dimension.
    private static final int REFLECT_CHARGE = 30;
    private static final int REFLECT_NETHER_CHARGE = 50;
    private static final int REFLECT_COOLDOWN = 15 * 20;
    // How long revealed creatures and markers glow.
    private static final int REFLECT_GLOW = 15 * 20;
    private static final int REFLECT_ORE_RADIUS = 20;
    private static final int REFLECT_CHEST_RADIUS = 50;
    // Cap on the markers a single reveal can place.
    private static final int REFLECT_MARKER_CAP = 60;
    // Cartographer's Compass cooldown.
    private static final int COMPASS_COOLDOWN = 15 * 20;
    // Chunk radius of the generator's structure search.
    private static final int COMPASS_SEARCH_CHUNKS = 50;
    // Chunk radius scanned for a structure whose chunks are loaded.
    private static final int COMPASS_NEAR_CHUNKS = 8;
    // Lucky Find: 1–5x a block's normal drops.
    private static final int LUCKY_MAX = 5;

    private MythicItems() {}

    /**
     * Records with an absolute expiry tick on the shared counter; magma and wolves are checked
     * against it every tick.
     */
    private record TempMagma(ResourceKey<Level> dimension, BlockPos pos, long expiresAt) {}
    private record FangWolf(UUID id, long expiresAt) {}
    // Blocks queued for the gradual leaf sweep.
    private record LeafSweep(ResourceKey<Level> dimension, List<BlockPos> queue,
                             boolean leaves, UUID player) {}
    // An active Meteo Pouch rain in progress.
    private static final class ItemRain {
        final UUID player;
        final List<ItemStack> pool;
        int remaining;
        long nextAt;
        /**
         * A rain always starts with 25 drops to go.
         */
        ItemRain(UUID player, List<ItemStack> pool, long nextAt) {
            this.player = player;
            this.pool = pool;
            this.remaining = POUCH_ITEMS;
            this.nextAt = nextAt;
        }
    }
    // A visual-only entity to remove after a set time.
    private record FadingItem(UUID id, ResourceKey<Level> dimension, long expiresAt) {}

    private static final List<TempMagma> tempMagma = new ArrayList<>();
    private static final List<FangWolf> fangWolves = new ArrayList<>();
    private static final List<LeafSweep> leafSweeps = new ArrayList<>();
    private static final List<ItemRain> itemRains = new ArrayList<>();
    private static final Map<UUID, Long> pouchNextRain = new HashMap<>();
    private static final Map<UUID, Long> tridentCooldowns = new HashMap<>();
    private static final Set<UUID> trainingBonus = new HashSet<>();
    private static final Map<UUID, Integer> rodCatches = new HashMap<>();
    private static final Map<UUID, Long> rainCooldowns = new HashMap<>();
    private static final Map<UUID, Long> reflectCooldowns = new HashMap<>();
    // Players whose current reflector hold has already fired (fires once per hold).
    private static final Set<UUID> reflectFired = new HashSet<>();
    private static final List<FadingItem> fadingItems = new ArrayList<>();
    private static final Random random = new Random();
    private static long ticks;
    // Re-entrancy guard for vein mining.
    private static boolean veinMining;
    // Stored on each mythic; a stack with another version gets its ability lore rewritten.
    private static final int LORE_VERSION = 5;
    /**
     * Custom-data key that holds the lore version each stack was last described with.
     */
    private static final String TAG_LORE_VERSION = "ld";

    /** True if the item is the named mythic. */
    public static boolean is(ItemStack stack, String id) {
        if (stack.isEmpty()) return false;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A mythic is recognised only by the "m" string in its custom data. A stack without custom
        // data, or with no "m", is never a mythic.
        return data != null && id.equals(data.copyTag().getStringOr("m", ""));
    }

    /**
     * Strips the consumable, use remainder and use cooldown components, gives the
     * shears and compass cooldown groups of their own, and writes the ability lore.
     */
    public static void prepare(ItemStack stack) {
        stack.remove(DataComponents.CONSUMABLE);
        stack.remove(DataComponents.USE_REMAINDER);
        // The vanilla use cooldown must be removed before the two calls below. ownCooldownGroup
        // leaves alone any stack that already has one, so swapping the order would keep the old
        // cooldown.
        stack.remove(DataComponents.USE_COOLDOWN);
        ownCooldownGroup(stack, HEAVENLY_SHEARS, SHEARS_COOLDOWN);
        ownCooldownGroup(stack, CARTOGRAPHERS_COMPASS, COMPASS_COOLDOWN);
        describe(stack);
    }

    // Ability lore lines for each mythic. An empty list writes no lines.
    private static final Map<String, List<String>> ABILITIES = Map.ofEntries(
            Map.entry(DIVING_HELMET, List.of("[PASSIVE] Night Vision, Dolphin's Grace,"
                    + " Conduit Power and Regeneration II in water")),
            Map.entry(DWARVEN_PICKAXE, List.of("[PASSIVE] Mines a 3x3 area",
                    "[RIGHT CLICK] Haste II for 20s (2 min cooldown)")),
            Map.entry(END_TRIDENT, List.of("[RIGHT CLICK] Throw it, then teleport to"
                    + " where it sticks (30s cooldown)")),
            Map.entry(GOBLIN_BOOTS, List.of("[PASSIVE] Luck II and Fire Resistance",
                    "[PASSIVE] Can walk on lava")),
            Map.entry(HERO_LEGGINGS, List.of("[PASSIVE] Hero of the Village III, Speed,"
                    + " Strength, and Jump Boost IV while sneaking")),
            Map.entry(MACE, List.of("[RIGHT CLICK] Launch yourself (5s cooldown)")),
            Map.entry(SQUIDBEARD_SHOVEL, List.of("[PASSIVE] Digging can unearth a buried treasure chest")),
            Map.entry(THE_FAN, List.of("[PASSIVE] Your arrows split into 12 and push away whoever they hit")),
            Map.entry(THE_FANG, List.of("[PASSIVE] If your target survives, summon 3 dogs to finish it")),
            Map.entry(UNBREAKABLE_SHELL, List.of("[PASSIVE] +2 hearts and Resistance II")),
            Map.entry(WAR_AXE, List.of("[RIGHT CLICK] Hits and flings everything near you (15s cooldown)")),
            Map.entry(WITHERBONE_SWORD, List.of("[RIGHT CLICK] Wither and slow everything nearby (1 min cooldown)")),
            Map.entry(CHAMPIONS_LANCE, List.of("[PASSIVE] Lunging takes much less hunger")),
            Map.entry(HEAVENLY_SHEARS, List.of("[PASSIVE] Cutting leaves or grass clears everything around it",
                    "[RIGHT CLICK] Shear a mob for its loot (20s cooldown)")),
            Map.entry(TRAINING_SWORD, List.of("[PASSIVE] Damage grows with your experience level")),
            Map.entry(GOLDEN_SCYTHE, List.of("[PASSIVE] Increases your hunger while held",
                    "[RIGHT CLICK] Grows crops like bone meal")),
            Map.entry(TRAVELERS_WISH, List.of("[PASSIVE] Helps you in your travels")),
            Map.entry(STOLEN_ROD, List.of("[PASSIVE] Every 5th catch reels in a treasure chest")),
            Map.entry(CLOUD_SUSTAINER, List.of("[RIGHT CLICK] Hold 4s with a water bucket to call rain for 1 minute (3 min cooldown)",
                    "[RIGHT CLICK] One call in four brings a thunderstorm instead")),
            Map.entry(STELLAR_REFLECTOR, List.of("[PASSIVE] Reflects light; results may vary in different environments")),
            Map.entry(LUCKY_FIND, List.of("[PASSIVE] Every block drops 1-5 times what it should")),
            Map.entry(CARTOGRAPHERS_COMPASS, List.of("[RIGHT CLICK] Tells you how far the nearest structure is (15s cooldown)")),
            Map.entry(METEO_POUCH, List.of()),
            Map.entry(UNDYING_CROWN, List.of()));

    /**
     * Rewrites the ability lore of a mythic whose stored lore version is out of
     * date. Lore lines not starting with "[" are kept.
     */
    private static void describe(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return;
        CompoundTag tag = data.copyTag();
        List<String> lines = ABILITIES.get(tag.getStringOr("m", ""));
        // Items not in the table, and items whose stored version already matches, are left
        // untouched. This makes the rewrite happen once per version.
        if (lines == null || tag.getIntOr(TAG_LORE_VERSION, 0) == LORE_VERSION) return;
        List<Component> lore = new ArrayList<>();
        for (Component line : stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines()) {
            // Any lore line starting with "[" counts as ability lore and is dropped. Other lines
            // keep their order ahead of the new ability lines.
            if (!line.getString().startsWith("[")) {
                lore.add(line);
            }
        }
        for (String line : lines) {
            lore.add(Component.literal(line).withStyle(s -> s
                    .withColor(ChatFormatting.GRAY).withItalic(false)));
        }
        stack.set(DataComponents.LORE, new ItemLore(lore));
        // The version is stored only after the lore is written, so the next call returns early.
        tag.putInt(TAG_LORE_VERSION, LORE_VERSION);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static void describeCarried(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            describe(inventory.getItem(i));
            // Only inventory slots are checked for the trident retune; the equipment loop below
            // only refreshes lore.
            retuneTrident(player, inventory.getItem(i));
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            describe(player.getItemBySlot(slot));
        }
    }

    /** Replaces Loyalty on a Cloud Sustainer with Riptide V. */
    private static void retuneTrident(ServerPlayer player, ItemStack stack) {
        if (!is(stack, CLOUD_SUSTAINER)) return;
        ItemEnchantments enchants = stack.getOrDefault(
                DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // A trident without Loyalty is left alone, so the swap happens once and Riptide is not
        // reapplied.
        if (enchants.keySet().stream().noneMatch(e -> e.is(Enchantments.LOYALTY))) return;

        ItemEnchantments.Mutable fixed = new ItemEnchantments.Mutable(enchants);
        fixed.removeIf(e -> e.is(Enchantments.LOYALTY));
        // Riptide is set to level 5 from the level's enchantment registry. Other enchantments
        // carry over unchanged.
        fixed.set(player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.RIPTIDE), 5);
        stack.set(DataComponents.ENCHANTMENTS, fixed.toImmutable());
    }

    /** Gives the named mythic a use cooldown group of its own, unless it already has a use cooldown. */
    private static void ownCooldownGroup(ItemStack stack, String id, int ticks) {
        // An existing use cooldown is kept as it is. Only a stack that is the named mythic and has
        // none gets the mythic's own group.
        if (!is(stack, id) || stack.has(DataComponents.USE_COOLDOWN)) return;
        // The component takes seconds, so 400 ticks become 20.0 s. The group id is
        // thefivetrials:<mythic id>, so this cooldown is not shared with other items.
        stack.set(DataComponents.USE_COOLDOWN, new UseCooldown(
                ticks / 20.0f, Optional.of(Identifier.fromNamespaceAndPath("thefivetrials", id))));
    }

    public static void register() {
        // Dwarven Pickaxe vein mining; Squidbeard Shovel buried chests; Heavenly
        // Shears breaking leaves or grass; Lucky Find extra drops.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (!(level instanceof ServerLevel serverLevel)) return;
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            ItemStack tool = serverPlayer.getMainHandItem();
            // Only the main-hand item counts, and at most one of these abilities runs per break.
            if (is(tool, DWARVEN_PICKAXE)) {
                veinMine(serverLevel, serverPlayer, pos);
            } else if (is(tool, SQUIDBEARD_SHOVEL)) {
                maybeSpawnChest(serverLevel, pos);
            } else if (is(tool, HEAVENLY_SHEARS)
                    && (state.is(BlockTags.LEAVES) || isGrassy(state))) {
                // Whether the first block was a leaf is passed along, so the sweep clears only
                // leaves or only grass, never both.
                sweepFoliage(serverLevel, serverPlayer, pos, state.is(BlockTags.LEAVES));
            } else if (is(tool, LUCKY_FIND)) {
                luckyFind(serverLevel, serverPlayer, pos, state, tool);
            }
        });

        // Golden Scythe: right-click a plant to grow it like bone meal.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            if (level.isClientSide()) return InteractionResult.PASS;
            if (!(player instanceof ServerPlayer)) return InteractionResult.PASS;
            if (!is(player.getItemInHand(hand), GOLDEN_SCYTHE)) return InteractionResult.PASS;
            // Grow the clicked block, otherwise the block next to the clicked face.
            BlockPos pos = hitResult.getBlockPos();
            ItemStack dust = new ItemStack(Items.BONE_MEAL);
            // A fresh bone meal stack is used, so nothing is taken from the player. The clicked
            // block is tried first, then the block on the clicked face.
            if (BoneMealItem.growCrop(dust, level, pos)
                    || BoneMealItem.growCrop(dust, level, pos.relative(hitResult.getDirection()))) {
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.PASS;
        });

        // Heavenly Shears on a mob: rolls its loot, on a cooldown of its own.
        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            if (level.isClientSide()) return InteractionResult.PASS;
            if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
            if (!(entity instanceof LivingEntity target)) return InteractionResult.PASS;
            ItemStack stack = player.getItemInHand(hand);
            if (!is(stack, HEAVENLY_SHEARS)) return InteractionResult.PASS;
            // Stacks made before the cooldown group existed get it here. The isOnCooldown check
            // below then reads the right group.
            ownCooldownGroup(stack, HEAVENLY_SHEARS, SHEARS_COOLDOWN);
            // On cooldown the use is refused, unlike activate, which reports success. The loot
            // roll and the cooldown are both skipped.
            if (serverPlayer.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;
            shearLoot((ServerLevel) level, serverPlayer, target);
            // The cooldown is spent even when the mob has no loot table and nothing dropped.
            serverPlayer.getCooldowns().addCooldown(stack, SHEARS_COOLDOWN);
            return InteractionResult.SUCCESS_SERVER;
        });

        // War Axe, Witherbone Sword, Dwarven Pickaxe, Mace and Cartographer's
        // Compass right-click abilities.
        UseItemCallback.EVENT.register((player, level, hand) -> {
            if (level.isClientSide()) return InteractionResult.PASS;
            if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
            ItemStack stack = player.getItemInHand(hand);
            // The first matching mythic wins. A stack carries a single "m" id, so at most one
            // branch applies.
            if (is(stack, WAR_AXE)) return activate(serverPlayer, stack, AXE_COOLDOWN, MythicItems::whirlwind);
            if (is(stack, WITHERBONE_SWORD)) return activate(serverPlayer, stack, SWORD_COOLDOWN, MythicItems::witherBurst);
            if (is(stack, DWARVEN_PICKAXE)) return activate(serverPlayer, stack, DWARF_COOLDOWN, MythicItems::dwarvenHaste);
            if (is(stack, MACE)) return activate(serverPlayer, stack, MACE_COOLDOWN, MythicItems::maceLaunch);
            if (is(stack, CARTOGRAPHERS_COMPASS)) {
                ownCooldownGroup(stack, CARTOGRAPHERS_COMPASS, COMPASS_COOLDOWN);
                return activate(serverPlayer, stack, COMPASS_COOLDOWN, MythicItems::readCompass);
            }
            return InteractionResult.PASS;
        });

        // Undying Crown and Travelers Wish gear effects.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Travelers Wish negates fall damage.
            return !(source.is(DamageTypeTags.IS_FALL) && wearsTravelersWish(entity));
        });
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, blocked,
                taken, shield) -> {
            // Travelers Wish gives the wearer temporary resistance when hit.
            if (wearsTravelersWish(entity)) {
                effect((ServerPlayer) entity, MobEffects.RESISTANCE, 5 * 20, 0);
            }
        });
        // Returning true lets the death go ahead. Only a ServerPlayer with the crown in the head
        // slot is saved.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (!(entity instanceof ServerPlayer player)) return true;
            // The Undying Crown, worn on the head, saves the player like a totem.
            ItemStack crown = player.getItemBySlot(EquipmentSlot.HEAD);
            if (!is(crown, UNDYING_CROWN)) return true;

            // The first save drops the crown to half durability, the second to its
            // last points, and the third breaks it.
            int damage = crown.getDamageValue();
            int max = crown.getMaxDamage();
            // The worn crown's damage is always one of the pinned stages. Example with max damage
            // 100: the first save sets it to 50, the second sets it to 97, and the third removes
            // the crown from the head slot.
            if (damage <= 0) {
                crown.setDamageValue(max / 2);
            } else if (damage < max - CROWN_LAST_DURABILITY) {
                crown.setDamageValue(max - CROWN_LAST_DURABILITY);
            } else {
                player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            }

            // Health is set to 1 and false is returned, which cancels the death; the effects below
            // come on top of that.
            player.setHealth(1.0f);
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 4 * 20, 3));
            player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 10 * 20, 3));
            ServerLevel level = player.level();
            // The vanilla totem animation.
            level.broadcastEntityEvent(player, (byte) 35);
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.5, 0.6, 0.5, 0.3);
            sound(level, player.position(), SoundEvents.TOTEM_USE, 1.0f, 0.8f);
            player.sendSystemMessage(Component.literal("The crown refuses your death.")
                    .withStyle(ChatFormatting.GOLD));
            return false;
        });

        // The Fang: arrows that hit summon wolves. The Fan: arrows that hit
        // push the victim away.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, blocked,
                taken, shield) -> {
            // Only damage whose direct source is an arrow counts. Fang and Fan tags are set only
            // on arrows, and a shard never carries the Fang tag.
            if (!(source.getDirectEntity() instanceof AbstractArrow arrow)) return;
            if (!(entity.level() instanceof ServerLevel level)) return;
            // Fang wolves never trigger anything, least of all more wolves.
            if (entity.entityTags().contains(TAG_FANG_WOLF)) return;
            // Each arrow carries at most one of these two tags, because arrowWatch marks an arrow
            // for either the Fan or the Fang.
            if (arrow.entityTags().contains(TAG_FANG_ARROW)) {
                summonFangPack(level, entity);
            } else if (arrow.entityTags().contains(TAG_FAN_ARROW)) {
                fanKnockback(arrow, entity);
            }
        });
    }

    private static InteractionResult activate(ServerPlayer player, ItemStack stack, int cooldown,
                                              Ability ability) {
        // On cooldown the use still succeeds, but nothing happens.
        if (!player.getCooldowns().isOnCooldown(stack)) {
            // Runs the ability, then starts the cooldown. An ability that throws leaves the item
            // off cooldown.
            ability.run(player);
            player.getCooldowns().addCooldown(stack, cooldown);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    private interface Ability {
        void run(ServerPlayer player);
    }

    public static void tick(MinecraftServer server) {
        // One server-wide tick counter. Every stored expiry, cooldown and schedule below is an
        // absolute value on this counter, which starts at zero with the class.
        ticks++;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel level = player.level();
            divingHelmet(player);
            unbreakableShell(player);
            heroLeggings(player);
            goblinBoots(level, player);
            trainingSword(player);
            goldenScythe(player);
            undyingCrown(player);
            meteoPouch(player);
            travelersWish(player);
            arrowWatch(level, player);
            tridentWatch(level, player);
            cloudSustainer(server, level, player);
            stellarReflector(level, player);
            // Refresh carried items once a second.
            if (ticks % 20 == 0) describeCarried(player);
        }
        // Expiry and queued work run after every player's per-tick abilities, once per server
        // tick.
        expireMagma(server);
        expireWolves(server);
        processLeafSweeps(server);
        expireFadingItems(server);
        processItemRains(server);
    }

    /** Using the sustainer for four seconds with a water bucket carried calls rain. */
    private static void cloudSustainer(MinecraftServer server, ServerLevel level, ServerPlayer player) {
        if (!player.isUsingItem() || !is(player.getUseItem(), CLOUD_SUSTAINER)) return;
        int held = player.getTicksUsingItem();
        // Charge particles appear on every other tick while the hold is under 4 seconds (80
        // ticks).
        if (held > 0 && held < RAIN_CHARGE && held % 2 == 0) {
            level.sendParticles(ParticleTypes.FALLING_WATER, player.getX(),
                    player.getEyeY(), player.getZ(), 2, 0.4, 0.4, 0.4, 0.0);
            level.sendParticles(ParticleTypes.CLOUD, player.getX(),
                    player.getEyeY() + 0.6, player.getZ(), 1, 0.5, 0.2, 0.5, 0.0);
        }
        if (held < RAIN_CHARGE) return;

        Long until = rainCooldowns.get(player.getUUID());
        int bucket = findWaterBucket(player);
        // Read as (still on cooldown) or (no water bucket). Either one leaves the hold going
        // without calling rain.
        if (until != null && ticks < until || bucket < 0) return;

        // The first water bucket found, in inventory order, is emptied in place.
        player.getInventory().setItem(bucket, new ItemStack(Items.BUCKET));
        rainCooldowns.put(player.getUUID(), ticks + RAIN_COOLDOWN);
        // Use is stopped so a long hold does not try again on the next tick.
        player.stopUsingItem();

        // Weather belongs to the overworld no matter where the call was made.
        ServerLevel sky = level.dimension() == Level.OVERWORLD
                ? level : server.overworld();
        // One call in four is a thunderstorm.
        boolean storm = random.nextInt(4) == 0;
        WeatherData weather = sky.getWeatherData();
        // Clear-weather time is zeroed, so no clear spell stays pending alongside the rain.
        // Thunder time is 0 when there is no storm.
        weather.setClearWeatherTime(0);
        weather.setThundering(storm);
        weather.setThunderTime(storm ? RAIN_DURATION : 0);
        weather.setRainTime(RAIN_DURATION);
        weather.setRaining(true);

        level.sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + 1.2,
                player.getZ(), 60, 0.6, 0.4, 0.6, 0.2);
        sound(level, player.position(), storm ? SoundEvents.LIGHTNING_BOLT_THUNDER
                : SoundEvents.WEATHER_RAIN, 1.2f, 0.9f);
        player.sendSystemMessage(Component.literal(storm
                ? "The sky darkens, and thunder answers you."
                : "The clouds gather at your call.").withStyle(ChatFormatting.AQUA));
    }

    private static int findWaterBucket(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(Items.WATER_BUCKET)) return i;
        }
        return -1;
    }

    /**
     * Holds to reveal — but what a hold reveals depends on where the player
     * stands. The charge triggers once per hold: letting go and pressing again
     * is how you reveal twice.
     */
    private static void stellarReflector(ServerLevel level, ServerPlayer player) {
        if (!player.isUsingItem() || !is(player.getUseItem(), STELLAR_REFLECTOR)) {
            // Letting go, or switching to another use, re-arms the next hold.
            reflectFired.remove(player.getUUID());
            return;
        }
        if (reflectFired.contains(player.getUUID())) return;
        boolean nether = level.dimension() == Level.NETHER;
        // The Nether needs 50 ticks of holding; everywhere else needs 30.
        if (player.getTicksUsingItem() < (nether ? REFLECT_NETHER_CHARGE : REFLECT_CHARGE)) return;

        Long until = reflectCooldowns.get(player.getUUID());
        if (until != null && ticks < until) return;
        // Marked fired only once the cooldown has passed. A hold that starts during the cooldown
        // fires as soon as the cooldown ends, provided the button is still held.
        reflectFired.add(player.getUUID());
        reflectCooldowns.put(player.getUUID(), ticks + REFLECT_COOLDOWN);

        if (nether) {
            effect(player, MobEffects.BLINDNESS, 10 * 20, 0);
            player.sendSystemMessage(Component.literal("The glare of this place blinds you.")
                    .withStyle(ChatFormatting.DARK_RED));
        } else if (level.dimension() == Level.END) {
            effect(player, MobEffects.DARKNESS, 10 * 20, 0);
            player.sendSystemMessage(Component.literal("There is nothing here for the light to catch.")
                    .withStyle(ChatFormatting.DARK_PURPLE));
        } else if (player.isUnderWater()) {
            // Water carries the light: every living thing reveals itself.
            revealLife(level, player);
        } else if (!level.canSeeSky(player.blockPosition())) {
            // Underground: lenses pick out the gems.
            revealOres(level, player);
        } else if (level.getSkyDarken() < 4) {
            // Direct sunlight: focus it, burn what you point at.
            focusSunlight(level, player);
        } else {
            // A clear night: the lens gathers what little light there is.
            effect(player, MobEffects.NIGHT_VISION, 30 * 20, 0);
            player.sendSystemMessage(Component.literal("Starlight gathers in the lens.")
                    .withStyle(ChatFormatting.AQUA));
        }
    }

    /**
     * Direct sunlight: whatever is near the point looked at is hurt and set
     * alight, and fire is set on the sturdy ground around it.
     */
    private static void focusSunlight(ServerLevel level, ServerPlayer player) {
        // Picks up to 40 blocks ahead, ignoring fluids. If nothing is hit, the point is the end of
        // the 40-block ray.
        Vec3 at = player.pick(40, 1.0f, false).getLocation();

        // Every living thing within a 5x5x5 box around the point is hurt for 6 and set alight for
        // 5 seconds, except the user.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(2.5))) {
            if (target == player) continue;
            target.hurtServer(level, level.damageSources().playerAttack(player), 6.0f);
            target.igniteForSeconds(5.0f);
        }

        BlockPos center = BlockPos.containing(at);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockPos below = pos.below();
                    // Keeps offsets with a squared length of 6 or less. (2,1,1) is kept, while
                    // (2,2,0) at 8 is not.
                    if (dx * dx + dy * dy + dz * dz > 6) continue;
                    if (!level.getBlockState(pos).isAir()) continue;
                    // Fire only goes on a sturdy floor.
                    if (!level.getBlockState(below).isFaceSturdy(level, below,
                            Direction.UP)) continue;
                    level.setBlockAndUpdate(pos, BaseFireBlock.getState(level, pos));
                }
            }
        }
        level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y, at.z, 4, 0.6, 0.6, 0.6, 0.0);
        level.sendParticles(ParticleTypes.FLAME, at.x, at.y, at.z, 60, 1.2, 1.2, 1.2, 0.05);
        sound(level, at, SoundEvents.GENERIC_EXPLODE, 1.0f, 1.4f);
    }

    /** Underwater: every living thing glows; chests get the reflector's marker. */
    private static void revealLife(ServerLevel level, ServerPlayer player) {
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(REFLECT_CHEST_RADIUS))) {
            if (target != player) {
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING,
                        REFLECT_GLOW, 0, true, false, true));
            }
        }

        int marked = 0;
        // (50 >> 4) + 1 = 4, so a 9x9 chunk area is scanned and the distance check trims it to 50
        // blocks. getChunk returns full chunks, so any unloaded chunk in range is loaded for the
        // scan.
        int chunkRange = (REFLECT_CHEST_RADIUS >> 4) + 1;
        ChunkPos center = player.chunkPosition();
        for (int cx = -chunkRange; cx <= chunkRange && marked < REFLECT_MARKER_CAP; cx++) {
            for (int cz = -chunkRange; cz <= chunkRange && marked < REFLECT_MARKER_CAP; cz++) {
                LevelChunk chunk = level.getChunk(center.x() + cx, center.z() + cz);
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    // The cap is checked per chest as well, so at most 60 markers are placed even
                    // inside one chunk.
                    if (be instanceof ChestBlockEntity && marked < REFLECT_MARKER_CAP
                            && be.getBlockPos().closerToCenterThan(player.position(),
                                    REFLECT_CHEST_RADIUS)) {
                        glowMarker(level, be.getBlockPos(), new ItemStack(Items.CHEST));
                        marked++;
                    }
                }
            }
        }
        player.sendSystemMessage(Component.literal(
                "The water carries the light further than it should.")
                .withStyle(ChatFormatting.AQUA));
    }

    /** Underground: rich ore in reach gets a glowing marker. */
    private static void revealOres(ServerLevel level, ServerPlayer player) {
        BlockPos center = player.blockPosition();
        int marked = 0;
        // A 41x41x41 cube, up to 68,921 block reads, stopping early once 60 markers are placed.
        for (int dx = -REFLECT_ORE_RADIUS; dx <= REFLECT_ORE_RADIUS && marked < REFLECT_MARKER_CAP; dx++) {
            for (int dy = -REFLECT_ORE_RADIUS; dy <= REFLECT_ORE_RADIUS && marked < REFLECT_MARKER_CAP; dy++) {
                for (int dz = -REFLECT_ORE_RADIUS; dz <= REFLECT_ORE_RADIUS && marked < REFLECT_MARKER_CAP; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    if (isRichOre(state)) {
                        glowMarker(level, pos, new ItemStack(state.getBlock().asItem()));
                        marked++;
                    }
                }
            }
        }
        player.sendSystemMessage(marked > 0
                ? Component.literal("Gems shine through the stone.").withStyle(ChatFormatting.GOLD)
                : Component.literal("Nothing but stone all around.").withStyle(ChatFormatting.GRAY));
    }

    private static boolean isRichOre(BlockState state) {
        return state.is(Blocks.DIAMOND_ORE) || state.is(Blocks.DEEPSLATE_DIAMOND_ORE)
                || state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE)
                || state.is(Blocks.EMERALD_ORE) || state.is(Blocks.DEEPSLATE_EMERALD_ORE)
                || state.is(Blocks.REDSTONE_ORE) || state.is(Blocks.DEEPSLATE_REDSTONE_ORE);
    }

    /** A glowing item display at the block, removed after a while. */
    private static void glowMarker(ServerLevel level, BlockPos pos, ItemStack icon) {
        Display.ItemDisplay display = EntityTypes.ITEM_DISPLAY.create(level, EntitySpawnReason.EVENT);
        if (display == null) return;
        display.setPos(pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5);
        display.getSlot(0).set(icon);
        display.setGlowingTag(true);
        level.addFreshEntity(display);
        // The marker is tracked by UUID and dimension, and is removed once REFLECT_GLOW ticks have
        // passed.
        fadingItems.add(new FadingItem(display.getUUID(), level.dimension(),
                ticks + REFLECT_GLOW));
    }

    /** Lucky Find: the broken block drops 1-5x its normal loot. */
    private static void luckyFind(ServerLevel level, ServerPlayer player, BlockPos pos,
                                  BlockState state, ItemStack tool) {
        // Rolls 1 to 5.
        int rolls = 1 + random.nextInt(LUCKY_MAX);
        // When the tool earns drops, the normal break already dropped once.
        if (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state)) rolls--;
        // Extra drops are 0 to 4 sets when the break already dropped once, or 1 to 5 when it did
        // not. Drops are computed without the block entity.
        for (int i = 0; i < rolls; i++) {
            for (ItemStack drop : Block.getDrops(state, level, pos, null, player, tool)) {
                Block.popResource(level, pos, drop);
            }
        }
    }

    /**
     * Cartographer's Compass: tells how far away the nearest structure is,
     * looking first among nearby loaded chunks, then through the generator's
     * structure search.
     */
    private static void readCompass(ServerPlayer player) {
        ServerLevel level = player.level();

        // Loaded chunks are checked first, and the generator search is used only when nothing is
        // found there.
        int distance = nearestLoadedStructure(level, player);
        if (distance < 0) distance = nearestChartedStructure(level, player);

        if (distance < 0) {
            player.sendSystemMessage(Component.literal(
                    "The needle wanders — nothing charted within reach.")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // 0 means the player stands inside a structure's box horizontally.
        player.sendSystemMessage(Component.literal(distance == 0
                        ? "The needle spins — you are standing in one."
                        : "The nearest structure lies " + distance + " blocks away.")
                .withStyle(ChatFormatting.GOLD));
        sound(level, player.position(), SoundEvents.AMETHYST_BLOCK_CHIME, 1.0f, 1.4f);
    }

    /**
     * Horizontal distance to the bounding box of the nearest structure started in
     * a loaded chunk nearby; -1 when there is none.
     */
    private static int nearestLoadedStructure(ServerLevel level, ServerPlayer player) {
        ChunkPos center = player.chunkPosition();
        int best = -1;
        for (int cx = -COMPASS_NEAR_CHUNKS; cx <= COMPASS_NEAR_CHUNKS; cx++) {
            for (int cz = -COMPASS_NEAR_CHUNKS; cz <= COMPASS_NEAR_CHUNKS; cz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(
                        center.x() + cx, center.z() + cz);
                if (chunk == null) continue;
                for (StructureStart start : chunk.getAllStarts().values()) {
                    if (!start.isValid()) continue;
                    BoundingBox box = start.getBoundingBox();
                    // Distance to the box edge along each axis, or 0 when inside. Example: box
                    // minX 100, maxX 120, player x 90 gives dx 10.
                    double dx = Math.max(Math.max(box.minX() - player.getX(),
                            player.getX() - box.maxX()), 0);
                    double dz = Math.max(Math.max(box.minZ() - player.getZ(),
                            player.getZ() - box.maxZ()), 0);
                    // Truncated toward zero, so 9.9 blocks reads as 9.
                    int distance = (int) Math.sqrt(dx * dx + dz * dz);
                    if (best < 0 || distance < best) best = distance;
                }
            }
        }
        return best;
    }

    /** Horizontal distance to the nearest structure the generator finds; -1 when none. */
    private static int nearestChartedStructure(ServerLevel level, ServerPlayer player) {
        // Search every registered structure.
        @SuppressWarnings("unchecked")
        HolderSet<Structure> everything = HolderSet.direct(level.registryAccess()
                .lookupOrThrow(Registries.STRUCTURE).listElements().toList());

        // A search of up to 50 chunks over every registered structure, for structures not yet
        // explored too. Null means nothing was found.
        Pair<BlockPos, Holder<Structure>> found = level.getChunkSource().getGenerator()
                .findNearestMapStructure(level, everything, player.blockPosition(),
                        COMPASS_SEARCH_CHUNKS, false);
        if (found == null) return -1;

        // Measured to the found position, not to the structure's box, so it can differ from the
        // loaded-chunk figure.
        double dx = found.getFirst().getX() - player.getX();
        double dz = found.getFirst().getZ() - player.getZ();
        return (int) Math.sqrt(dx * dx + dz * dz);
    }

    /** Pins a worn crown's durability to one of its three stages: full, half, or last. */
    private static void undyingCrown(ServerPlayer player) {
        ItemStack crown = player.getItemBySlot(EquipmentSlot.HEAD);
        if (!is(crown, UNDYING_CROWN)) return;

        int max = crown.getMaxDamage();
        int damage = crown.getDamageValue();
        // Snaps a worn crown back to one of three wear values every tick, so ordinary wear never
        // accumulates. Example with max damage 100: damage 0-24 becomes 0, 25-93 becomes 50, and
        // 94 or more becomes 97.
        int pinned = damage < max / 4 ? 0
                : damage < max - 6 ? max / 2 : max - CROWN_LAST_DURABILITY;
        if (damage != pinned) crown.setDamageValue(pinned);
    }

    /**
     * Every 45 to 180 seconds, a Meteo Pouch carried by the player starts a rain
     * of its contents around them.
     */
    private static void meteoPouch(ServerPlayer player) {
        UUID id = player.getUUID();
        Long next = pouchNextRain.get(id);

        if (next == null) {
            // The first time a player is seen, only a rain is scheduled, 900 to 3599 ticks ahead.
            // The pouch is not checked yet.
            pouchNextRain.put(id, ticks + POUCH_MIN_WAIT + random.nextInt(POUCH_MAX_WAIT - POUCH_MIN_WAIT));
            return;
        }
        if (ticks < next) return;
        // The next rain is scheduled before the pouch is looked for. With no pouch, or an empty
        // one, this chance is spent.
        pouchNextRain.put(id, ticks + POUCH_MIN_WAIT + random.nextInt(POUCH_MAX_WAIT - POUCH_MIN_WAIT));

        // Find the pouch carried (anywhere in the inventory, not only in the
        // hand). The contents are dropped over time, so they read as a rain.
        Inventory inventory = player.getInventory();
        // Only the first pouch in inventory order rains.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!is(stack, METEO_POUCH)) continue;
            BundleContents contents = stack.get(DataComponents.BUNDLE_CONTENTS);
            if (contents == null || contents.isEmpty()) {
                player.sendSystemMessage(Component.literal("The pouch stirs, but it is empty.")
                        .withStyle(ChatFormatting.GRAY));
                return;
            }
            // The first drop comes on the next rain pass, because nextAt is already the current
            // tick.
            itemRains.add(new ItemRain(player.getUUID(), Compat.bundleItems(contents).toList(), ticks));
            player.sendSystemMessage(Component.literal("The pouch opens — it begins to rain.")
                    .withStyle(ChatFormatting.AQUA));
            sound(player.level(), player.position(), SoundEvents.BEACON_ACTIVATE, 0.8f, 1.6f);
            return;
        }
    }

    /** Each active rain drops another copy of its contents from a fixed height. */
    private static void processItemRains(MinecraftServer server) {
        if (itemRains.isEmpty()) return;
        Iterator<ItemRain> rains = itemRains.iterator();
        while (rains.hasNext()) {
            ItemRain rain = rains.next();
            ServerPlayer player = server.getPlayerList().getPlayer(rain.player);
            // A rain ends after 25 drops, or at once if its player is not online.
            if (player == null || rain.remaining <= 0) {
                rains.remove();
                continue;
            }
            ServerLevel level = player.level();
            // The cloud above the player, and the sound of rain.
            for (int i = 0; i < 12; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                // The square root spreads points evenly over the 3-block disc rather than crowding
                // the centre.
                double distance = Math.sqrt(random.nextDouble()) * POUCH_RADIUS;
                level.sendParticles(ParticleTypes.CLOUD,
                        player.getX() + Math.cos(angle) * distance,
                        player.getY() + POUCH_HEIGHT + (random.nextDouble() - 0.5) * 0.6,
                        player.getZ() + Math.sin(angle) * distance,
                        1, 0.15, 0.05, 0.15, 0.0);
            }
            if (ticks % 20 == 0) {
                sound(level, player.position(), SoundEvents.WEATHER_RAIN, 0.7f, 1.0f);
            }
            // One drop every 4 ticks. 25 drops land over ticks +0 to +96, about 5 seconds.
            if (ticks < rain.nextAt) continue;
            rain.nextAt = ticks + POUCH_INTERVAL;
            rain.remaining--;

            // Drops are copies of a random pool entry, so the pool stacks are not changed here.
            ItemStack drop = rain.pool.get(random.nextInt(rain.pool.size())).copy();
            // One or two of the item per drop, never past its maximum stack size.
            drop.setCount(Math.min(1 + random.nextInt(2), drop.getMaxStackSize()));
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = Math.sqrt(random.nextDouble()) * POUCH_RADIUS;
            // Spawned 6 blocks above the player with a slight downward drift.
            level.addFreshEntity(new ItemEntity(level,
                    player.getX() + Math.cos(angle) * distance, player.getY() + POUCH_HEIGHT,
                    player.getZ() + Math.sin(angle) * distance, drop, 0, -0.05, 0));
        }
    }

    /** Removes the tracked visual-only entities once their time is up. */
    private static void expireFadingItems(MinecraftServer server) {
        // An entry is dropped once its time is up, even if the level or entity is gone.
        fadingItems.removeIf(fading -> {
            if (ticks < fading.expiresAt()) return false;
            ServerLevel level = server.getLevel(fading.dimension());
            Entity tracked = level == null ? null : level.getEntity(fading.id());
            if (tracked != null) tracked.discard();
            return true;
        });
    }

    /** Keeps the Training Sword's experience-scaled damage in sync with XP level. */
    private static void trainingSword(ServerPlayer player) {
        UUID id = player.getUUID();
        ItemStack stack = player.getMainHandItem();
        // The set holds the players who have the bonus. Leaving the hand takes them out and
        // strips the modifier.
        if (!is(stack, TRAINING_SWORD)) {
            // Strip the damage modifier once the sword leaves the hand.
            if (trainingBonus.remove(id)) {
                AttributeInstance attack = player.getAttribute(Attributes.ATTACK_DAMAGE);
                if (attack != null) attack.removeModifier(TRAINING_DAMAGE_ID);
            }
            return;
        }

        // With the player's base of 1, the sword deals total. Level 10 gives total 5.0 and a +4.0
        // modifier, level 3 gives +0.5, and levels 0 to 2 give +0.
        double total = Math.max(1, player.experienceLevel / 2.0);
        trainingBonus.add(id);

        // Damage scales with level; -2.4 leaves the sword at a sword's 1.6 attack speed.
        ItemAttributeModifiers modifiers = ItemAttributeModifiers.EMPTY
                .withModifierAdded(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(TRAINING_DAMAGE_ID, total - 1.0,
                                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .withModifierAdded(Attributes.ATTACK_SPEED,
                        new AttributeModifier(TRAINING_SPEED_ID, -2.4,
                                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND);
        // The component is rewritten only when the sword in hand does not already carry this value,
        // so a sword swapped in straight from another is rewritten too.
        if (!modifiers.equals(stack.get(DataComponents.ATTRIBUTE_MODIFIERS))) {
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }
    }

    /** Travelers Wish: fall immunity, resistance on hit, and situational potion effects. */
    public static boolean wearsTravelersWish(LivingEntity entity) {
        return entity instanceof ServerPlayer player
                && is(player.getItemBySlot(EquipmentSlot.FEET), TRAVELERS_WISH);
    }

    private static void travelersWish(ServerPlayer player) {
        if (!is(player.getItemBySlot(EquipmentSlot.FEET), TRAVELERS_WISH)) return;
        if (player.isSprinting()) effect(player, MobEffects.SPEED, 2 * 20, 1);
        if (player.onGround()) effect(player, MobEffects.JUMP_BOOST, 2 * 20, 3);
        if (player.isOnFire()) effect(player, MobEffects.FIRE_RESISTANCE, 3 * 20, 0);
        if (player.isSwimming() || player.isInWater()) effect(player, MobEffects.DOLPHINS_GRACE, 2 * 20, 0);
        // Night vision is given only where the light at the feet is 7 or below.
        if (player.level().getMaxLocalRawBrightness(player.blockPosition()) <= 7) {
            effect(player, MobEffects.NIGHT_VISION, 15 * 20, 0);
        }
    }

    /**
     * Stolen Rod: every 5th catch spawns a small treasure chest next to the
     * player with a random pile of items.
     */
    public static void onFishCaught(ServerPlayer player, FishingHook hook) {
        if (!is(player.getMainHandItem(), STOLEN_ROD) && !is(player.getOffhandItem(), STOLEN_ROD)) {
            return;
        }
        UUID id = player.getUUID();
        // Counts every catch made with the rod in either hand. The chest comes on catches 5, 10,
        // 15 and so on.
        int count = rodCatches.merge(id, 1, Integer::sum);
        if (count % ROD_CHEST_EVERY != 0) return;

        ServerLevel level = player.level();
        // A chest item flies in an arc toward the player, then fades.
        ItemEntity display = new ItemEntity(level, hook.getX(), hook.getY(), hook.getZ(), new ItemStack(Items.CHEST));
        double dx = player.getX() - hook.getX();
        double dy = player.getY() - hook.getY();
        double dz = player.getZ() - hook.getZ();
        // Horizontal speed is 10% of the offset, plus a lift of 0.08 times the square root of the
        // distance. Example: 16 blocks away adds 0.32 upward.
        display.setDeltaMovement(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
        display.setNeverPickUp();
        level.addFreshEntity(display);
        // The flying chest is only a visual and is removed after 25 ticks.
        fadingItems.add(new FadingItem(display.getUUID(), level.dimension(), ticks + 25));

        spawnTreasureChest(level, player);
    }

    private static void spawnTreasureChest(ServerLevel level, ServerPlayer player) {
        // Drop a small chest in an open spot within arm's reach.
        BlockPos base = player.blockPosition();
        BlockPos target = null;
        // The first replaceable block in this order is used. When none is free, no chest appears
        // and the catch still counts.
        for (BlockPos candidate : new BlockPos[] {base.north(), base.south(), base.east(),
                base.west(), base.above(), base.north().above(), base.south().above()}) {
            if (level.getBlockState(candidate).canBeReplaced()) {
                target = candidate;
                break;
            }
        }
        if (target == null) return;

        level.setBlockAndUpdate(target, Blocks.CHEST.defaultBlockState());
        if (level.getBlockEntity(target) instanceof Container container) {
            List<ItemStack> loot = new ArrayList<>();
            // Five random finds from the rod's pool, up to seven of each.
            List<Item> pool = rodLoot();
            for (int i = 0; i < 5; i++) {
                ItemStack find = new ItemStack(pool.get(random.nextInt(pool.size())));
                // Unstackable items stay at 1.
                find.setCount(Math.min(1 + random.nextInt(ROD_MAX_STACK), find.getMaxStackSize()));
                loot.add(find);
            }
            // Plus iron, gold or diamond.
            int roll = random.nextInt(100);
            // 45% iron, 45% gold, 10% diamond, 1 to 5 of it.
            Item precious = roll < 45 ? Items.IRON_INGOT : roll < 90 ? Items.GOLD_INGOT : Items.DIAMOND;
            loot.add(new ItemStack(precious, 1 + random.nextInt(5)));
            scatter(container, loot);
        }

        level.sendParticles(ParticleTypes.SPLASH, target.getX() + 0.5, target.getY() + 1.0,
                target.getZ() + 0.5, 30, 0.4, 0.4, 0.4, 0.1);
        sound(level, Vec3.atCenterOf(target), SoundEvents.SCULK_CATALYST_BLOOM, 1.0f, 1.2f);
        player.sendSystemMessage(Component.literal("The rod drags something heavy from the depths...")
                .withStyle(ChatFormatting.AQUA));
    }

    /** Spreads items across random slots, splitting some stacks into smaller piles. */
    private static void scatter(Container container, List<ItemStack> loot) {
        // Slots are shuffled so the loot lands in random places.
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) slots.add(i);
        Collections.shuffle(slots, random);

        List<ItemStack> piles = new ArrayList<>();
        List<ItemStack> splittable = new ArrayList<>();
        for (ItemStack stack : loot) {
            (stack.getCount() > 1 ? splittable : piles).add(stack);
        }
        // Split stacks while empty slots remain.
        while (slots.size() - piles.size() - splittable.size() > 0 && !splittable.isEmpty()) {
            // Each split takes 1 to count/2 off a stack, for example 1 to 3 from 7. Each half
            // larger than 1 goes back for more splitting on a coin flip. Splitting stops when the
            // piles would fill every slot, or when nothing is left to split.
            ItemStack stack = splittable.remove(random.nextInt(splittable.size()));
            ItemStack part = stack.split(1 + random.nextInt(stack.getCount() / 2));
            for (ItemStack half : List.of(stack, part)) {
                (half.getCount() > 1 && random.nextBoolean() ? splittable : piles).add(half);
            }
        }
        piles.addAll(splittable);

        // Splitting never makes more piles than slots, so the bound holds unless loot starts out
        // with more stacks than the container has slots.
        for (int i = 0; i < piles.size() && i < slots.size(); i++) {
            container.setItem(slots.get(i), piles.get(i));
        }
    }

    /**
     * Cached on first use and never rebuilt.
     */
    private static List<Item> rodLoot;

    /**
     * The Stolen Rod's item pool, built once: every registered item except the
     * unobtainable ones and the many-material shapes, with colour families cut down.
     */
    private static List<Item> rodLoot() {
        if (rodLoot != null) return rodLoot;
        List<Item> pool = new ArrayList<>();
        Map<String, List<Item>> families = new LinkedHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            String path = BuiltInRegistries.ITEM.getKey(item).getPath();
            // The plain candle is left out alongside the coloured candle family.
            if (item == Items.AIR
                    || item == Items.CANDLE
                    || unobtainable(path)
                    || isManyMaterialShape(path)) continue;
            String family = colourFamily(path);
            if (family == null) {
                pool.add(item);
            } else {
                families.computeIfAbsent(family, f -> new ArrayList<>()).add(item);
            }
        }
        // Some colour families are left out entirely; the rest shrink to their
        // white member when they have one, unless every member is a flower.
        for (Map.Entry<String, List<Item>> family : families.entrySet()) {
            // Example: red_wool and its siblings form {c}_wool and shrink to white_wool. The
            // tulips are all flowers, so every colour is kept. A family with no white member is
            // kept whole.
            if (DROPPED_COLOUR_SETS.contains(family.getKey())) continue;
            List<Item> keep = family.getValue();
            if (!keep.stream().allMatch(MythicItems::isFlower)) {
                String white = family.getKey().replace("{c}", "white");
                for (Item member : family.getValue()) {
                    if (BuiltInRegistries.ITEM.getKey(member).getPath()
                            .equals(white)) {
                        keep = List.of(member);
                    }
                }
            }
            pool.addAll(keep);
        }
        rodLoot = List.copyOf(pool);
        return rodLoot;
    }

    /** An item that exists but can never be found in survival. */
    private static boolean unobtainable(String path) {
        // Matches by substring, so any path containing one of these words is left out.
        return path.contains("command")
                || path.contains("spawn_egg")
                || path.contains("structure")
                || path.contains("jigsaw") || path.contains("debug")
                || path.contains("barrier") || path.contains("bedrock")
                || path.equals("light") || path.contains("test_");
    }

    /** Colour families left out of the rod's pool entirely. */
    private static final List<String> DROPPED_COLOUR_SETS = List.of(
            "{c}_concrete", "{c}_concrete_powder", "{c}_candle", "{c}_banner",
            "{c}_carpet", "{c}_dye", "{c}_stained_glass",
            "{c}_stained_glass_pane", "{c}_terracotta",
            "{c}_glazed_terracotta", "{c}_harness", "{c}_cushion",
            "{c}_shulker_box", "{c}_bundle");

    /** True for the block item of a flower. */
    private static boolean isFlower(Item item) {
        return item instanceof BlockItem block && block.getBlock()
                .defaultBlockState().is(BlockTags.FLOWERS);
    }

    /** Shapes made in many materials, left out of the rod's pool. */
    private static final List<String> MANY_MATERIAL_SHAPES = List.of("_slab",
            "_stairs", "_wall", "_fence", "_fence_gate", "_button", "_pressure_plate",
            "_door", "_trapdoor", "_sign");

    private static boolean isManyMaterialShape(String path) {
        for (String shape : MANY_MATERIAL_SHAPES) if (path.endsWith(shape)) return true;
        return false;
    }

    /** The colour family an item belongs to — foo_red/foo_blue share foo_{c}. */
    private static String colourFamily(String path) {
        // Words are whole underscore-separated parts, so "redstone" is not read as "red". The
        // first colour word found is replaced, and a path with none returns null.
        String[] words = path.split("_");
        for (int i = 0; i < words.length; i++) {
            int span = 0;
            // Two-word colours are tried first. Without this, light_blue_wool would become
            // light_{c}_wool instead of {c}_wool.
            if (i + 1 < words.length && isDyeColour(words[i] + "_" + words[i + 1])) {
                span = 2;
            } else if (isDyeColour(words[i])) {
                span = 1;
            }
            if (span > 0) {
                List<String> family = new ArrayList<>(List.of(words).subList(0, i));
                family.add("{c}");
                family.addAll(List.of(words).subList(i + span, words.length));
                return String.join("_", family);
            }
        }
        return null;
    }

    private static boolean isDyeColour(String word) {
        for (DyeColor colour : DyeColor.values()) {
            if (colour.getName().equals(word)) return true;
        }
        return false;
    }

    /** Golden Scythe: restores a point of food every 10 seconds while held. */
    private static void goldenScythe(ServerPlayer player) {
        // Runs once every 200 ticks, and only with the scythe in the main hand.
        if (ticks % SCYTHE_FEED_PERIOD != 0
                || !is(player.getMainHandItem(), GOLDEN_SCYTHE)) {
            return;
        }
        if (player.getFoodData().getFoodLevel() < 20) {
            // Adds one food point and no saturation, and never goes past 20.
            player.getFoodData().eat(1, 0);
        }
    }

    private static boolean isGrassy(BlockState state) {
        return state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN);
    }

    private static boolean matchesSweep(BlockState state, boolean leaves) {
        return leaves ? state.is(BlockTags.LEAVES) : isGrassy(state);
    }

    /** Heavenly Shears: queues every leaf or grass block of the same kind within reach. */
    private static void sweepFoliage(ServerLevel level, ServerPlayer player, BlockPos origin,
                                     boolean leaves) {
        List<BlockPos> found = new ArrayList<>();
        // A sphere of radius 20 around the first block, up to 68,921 reads, stopping once 3000
        // matches are queued.
        int radiusSq = LEAF_RADIUS * LEAF_RADIUS;
        for (int dx = -LEAF_RADIUS; dx <= LEAF_RADIUS && found.size() < LEAF_CAP; dx++) {
            for (int dy = -LEAF_RADIUS; dy <= LEAF_RADIUS && found.size() < LEAF_CAP; dy++) {
                for (int dz = -LEAF_RADIUS; dz <= LEAF_RADIUS && found.size() < LEAF_CAP; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radiusSq) continue;
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (matchesSweep(level.getBlockState(pos), leaves)) {
                        found.add(pos);
                    }
                }
            }
        }
        if (!found.isEmpty()) {
            // Breaking is spread over later ticks. The player is kept by UUID so leaf credit can
            // be given while they stay online.
            leafSweeps.add(new LeafSweep(level.dimension(), found, leaves, player.getUUID()));
            sound(level, Vec3.atCenterOf(origin), SoundEvents.AZALEA_LEAVES_BREAK, 1.2f, 0.7f);
        }
    }

    private static void processLeafSweeps(MinecraftServer server) {
        if (leafSweeps.isEmpty()) return;
        Iterator<LeafSweep> sweeps = leafSweeps.iterator();
        while (sweeps.hasNext()) {
            LeafSweep sweep = sweeps.next();
            ServerLevel level = server.getLevel(sweep.dimension());
            if (level == null) {
                sweeps.remove();
                continue;
            }
            // The cutter, if still online, is credited for swept leaves.
            ServerPlayer owner = server.getPlayerList().getPlayer(sweep.player);
            // The budget is per sweep, so a full 3000-block queue takes 20 ticks and each active
            // sweep gets its own 150.
            int budget = LEAVES_PER_TICK;
            Iterator<BlockPos> positions = sweep.queue.iterator();
            while (positions.hasNext() && budget-- > 0) {
                BlockPos pos = positions.next();
                positions.remove();
                // A block may have changed since it was queued, so the match is checked again
                // before breaking.
                if (!matchesSweep(level.getBlockState(pos), sweep.leaves)) continue;
                level.destroyBlock(pos, true, null, 512);
                if (sweep.leaves && owner != null) {
                    TheFiveTrials.onLeavesSwept(level, pos, owner);
                }
            }
            // A sweep is dropped once its queue is empty. A sweep whose level is gone is dropped
            // too.
            if (sweep.queue.isEmpty()) sweeps.remove();
        }
    }

    /** Rolls the entity's own loot table as if the player had killed it. */
    private static void shearLoot(ServerLevel level, ServerPlayer player, LivingEntity target) {
        Optional<ResourceKey<LootTable>> key = target.getType().getDefaultLootTable();
        if (key.isEmpty()) return;
        LootTable table = level.getServer().reloadableRegistries().getLootTable(key.get());
        // The loot is rolled as if the player had killed the mob, without actually killing it.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, target)
                .withParameter(LootContextParams.ORIGIN, target.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().playerAttack(player))
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, player)
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, player)
                .create(LootContextParamSets.ENTITY);
        for (ItemStack drop : table.getRandomItems(params)) {
            if (!drop.isEmpty()) target.spawnAtLocation(level, drop);
        }
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                target.getZ(), 18, 0.4, 0.4, 0.4, 0.0);
        sound(level, target.position(), SoundEvents.SHEEP_SHEAR, 1.0f, 1.2f);
    }

    /** Diving Helmet: night vision, dolphin's grace, conduit power, and regeneration in water. */
    private static void divingHelmet(ServerPlayer player) {
        if (!is(player.getItemBySlot(EquipmentSlot.HEAD), DIVING_HELMET)) return;
        effect(player, MobEffects.NIGHT_VISION, 15 * 20, 0);
        // The 1-second effects are refreshed every tick. Night vision gets 15 seconds.
        effect(player, MobEffects.DOLPHINS_GRACE, 20, 0);
        effect(player, MobEffects.CONDUIT_POWER, 20, 0);
        if (player.isInWater()) effect(player, MobEffects.REGENERATION, 20, 1);
    }

    /** Unbreakable Shell: +2 hearts and Resistance II while worn. */
    private static void unbreakableShell(ServerPlayer player) {
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        if (health == null) return;

        boolean worn = is(player.getItemBySlot(EquipmentSlot.CHEST), UNBREAKABLE_SHELL);
        if (worn) {
            // Checked first so the modifier is added once, not again on every tick. +4.0 max
            // health is 2 hearts.
            if (!health.hasModifier(SHELL_HP_ID)) {
                health.addTransientModifier(new AttributeModifier(SHELL_HP_ID, 4.0,
                        AttributeModifier.Operation.ADD_VALUE));
            }
            effect(player, MobEffects.RESISTANCE, 20, 1);
        } else {
            // Runs every tick while the shell is not worn.
            health.removeModifier(SHELL_HP_ID);
        }
    }

    /** Hero Leggings: village heroism, speed, and strength; jump boost while crouching. */
    private static void heroLeggings(ServerPlayer player) {
        if (!is(player.getItemBySlot(EquipmentSlot.LEGS), HERO_LEGGINGS)) return;
        effect(player, MobEffects.HERO_OF_THE_VILLAGE, 5 * 20, 2);
        effect(player, MobEffects.SPEED, 5 * 20, 0);
        effect(player, MobEffects.STRENGTH, 5 * 20, 0);
        if (player.isShiftKeyDown()) effect(player, MobEffects.JUMP_BOOST, 5 * 20, 3);
    }

    /** Goblin Boots: luck, fire resistance, and temporary magma blocks under the feet. */
    private static void goblinBoots(ServerLevel level, ServerPlayer player) {
        if (!is(player.getItemBySlot(EquipmentSlot.FEET), GOBLIN_BOOTS)) return;
        effect(player, MobEffects.LUCK, 5 * 20, 1);
        effect(player, MobEffects.FIRE_RESISTANCE, 5 * 20, 0);

        BlockPos base = player.blockPosition();
        // Covers the 3x3 at foot level and the 3x3 below it.
        for (int dy = 0; dy >= -1; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = base.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    // Only lava sources are turned to magma, so putting back default lava later
                    // restores a source.
                    if (state.is(Blocks.LAVA) && state.getFluidState().isSource()) {
                        level.setBlockAndUpdate(pos, Blocks.MAGMA_BLOCK.defaultBlockState());
                        // Stored with its dimension, so the block is restored in the right level
                        // even after the player leaves.
                        tempMagma.add(new TempMagma(level.dimension(), pos, ticks + MAGMA_LIFETIME));
                    }
                }
            }
        }
    }

    private static void expireMagma(MinecraftServer server) {
        Iterator<TempMagma> it = tempMagma.iterator();
        while (it.hasNext()) {
            TempMagma magma = it.next();
            if (ticks < magma.expiresAt) continue;
            it.remove();
            ServerLevel level = server.getLevel(magma.dimension);
            if (level == null) continue;
            // Only restore it if the player has not already broken it.
            if (level.getBlockState(magma.pos).is(Blocks.MAGMA_BLOCK)) {
                level.setBlockAndUpdate(magma.pos, Blocks.LAVA.defaultBlockState());
            }
        }
    }

    /**
     * Dwarven Pickaxe vein mining: breaks the other blocks in a 3x3 plane through
     * the one mined, the plane lying across wherever the player is looking.
     */
    private static void veinMine(ServerLevel level, ServerPlayer player, BlockPos origin) {
        // Guards against re-entry: a break made during the sweep returns here at once, so one 3x3
        // never sets off further 3x3s. The finally block clears the flag even if a break throws.
        if (veinMining) return;
        veinMining = true;
        try {
            Vec3 look = player.getLookAngle();
            double ax = Math.abs(look.x);
            double ay = Math.abs(look.y);
            double az = Math.abs(look.z);

            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    if (a == 0 && b == 0) continue;
                    BlockPos pos;
                    // The plane is picked by the largest component of the look vector. Ties go to
                    // the horizontal plane first, then to X. Example: a look of (0.2, -0.9, 0.3)
                    // is mostly vertical, so the eight blocks around the origin in the x/z plane
                    // are broken.
                    if (ay >= ax && ay >= az) {
                        pos = origin.offset(a, 0, b);          // horizontal face
                    } else if (ax >= az) {
                        pos = origin.offset(0, a, b);          // facing along X
                    } else {
                        pos = origin.offset(a, b, 0);          // facing along Z
                    }
                    // The tool is not checked here. Air, fluids, blocks with a block entity and
                    // blocks with a negative destroy speed are skipped, and everything else is
                    // broken with drops credited to the player.
                    if (breakable(level, pos)) level.destroyBlock(pos, true, player, 512);
                }
            }
        } finally {
            veinMining = false;
        }
    }

    private static boolean breakable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.getFluidState().isEmpty()
                && !state.hasBlockEntity() && state.getDestroySpeed(level, pos) >= 0;
    }

    /** Squidbeard Shovel: a 5 in 1000 chance to unearth a buried treasure chest. */
    private static void maybeSpawnChest(ServerLevel level, BlockPos pos) {
        // A 5 in 1000 chance, and only if the broken spot is now air.
        if (random.nextInt(1000) >= 5 || !level.getBlockState(pos).isAir()) return;
        level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        if (level.getBlockEntity(pos) instanceof Container container) {
            List<ItemStack> loot = roll(level, "squid/chest_loot");
            // The first item goes to slot 13 and item i goes to slot i from then on, so slot 0
            // stays empty.
            for (int i = 0; i < loot.size() && i < container.getContainerSize(); i++) {
                // The first rolled item goes in the middle slot.
                container.setItem(i == 0 ? 13 : i, loot.get(i));
            }
        }
        // Particles and sounds mark the find where the chest appeared.
        level.sendParticles(ParticleTypes.SCULK_SOUL, pos.getX() + 0.5, pos.getY() + 1.0,
                pos.getZ() + 0.5, 24, 0.3, 0.4, 0.3, 0.04);
        level.sendParticles(ParticleTypes.BUBBLE_POP, pos.getX() + 0.5, pos.getY() + 0.8,
                pos.getZ() + 0.5, 16, 0.35, 0.35, 0.35, 0.1);
        sound(level, Vec3.atCenterOf(pos), SoundEvents.SCULK_CATALYST_BLOOM, 1.0f, 0.9f);
        sound(level, Vec3.atCenterOf(pos), SoundEvents.PLAYER_LEVELUP, 0.7f, 1.5f);
    }

    private static List<ItemStack> roll(ServerLevel level, String path) {
        LootTable table = level.getServer().reloadableRegistries().getLootTable(
                ResourceKey.create(Registries.LOOT_TABLE,
                        Identifier.fromNamespaceAndPath("thefivetrials", path)));
        // Rolled with an empty context, so no position, entity or luck is passed to the table.
        return table.getRandomItems(new LootParams.Builder(level).create(LootContextParamSets.EMPTY));
    }

    /** The Fan splits its holder's new arrows; The Fang marks them for its wolves. */
    private static void arrowWatch(ServerLevel level, ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        boolean fan = is(main, THE_FAN);
        boolean fang = is(main, THE_FANG);
        if (!fan && !fang) return;

        for (Arrow arrow : level.getEntitiesOfClass(Arrow.class,
                player.getBoundingBox().inflate(6.0))) {
            // The tag goes on before the owner check, so each arrow is examined only once, whoever
            // shot it. An arrow first seen here and owned by someone else is never looked at
            // again.
            if (arrow.entityTags().contains(TAG_SEEN)) continue;
            arrow.addTag(TAG_SEEN);
            // Only arrows the holder shot are split or marked.
            if (arrow.getOwner() != player) continue;

            if (fan) {
                fanBurst(level, player, arrow, main);
            } else {
                arrow.addTag(TAG_FANG_ARROW);
            }
        }
    }

    /** The Fan: the arrow becomes 12 shards spreading 45 degrees to either side. */
    private static void fanBurst(ServerLevel level, ServerPlayer player, Arrow source, ItemStack weapon) {
        Vec3 motion = source.getDeltaMovement();
        for (int i = 0; i < 12; i++) {
            // Twelve evenly spaced angles from -45 to +45 degrees. The step is 90/11, about 8.18
            // degrees, so i = 0 gives -45 and i = 11 gives +45.
            double angle = Math.toRadians(-45 + i * (90.0 / 11.0));
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);

            Arrow shard = new Arrow(level, player, new ItemStack(Items.ARROW), weapon);
            shard.setPos(source.getX(), source.getY(), source.getZ());
            // Rotates the source motion about the vertical axis. Each shard keeps the arrow's
            // speed and vertical motion and only its heading changes.
            shard.setDeltaMovement(motion.x * cos - motion.z * sin, motion.y,
                    motion.x * sin + motion.z * cos);
            shard.setCritArrow(true);
            // Shards cannot be picked up, so a burst never turns into twelve arrows for the
            // shooter.
            shard.pickup = AbstractArrow.Pickup.DISALLOWED;
            ((AbstractArrowAccessor) shard).thefivetrials$setPierceLevel((byte) 5);
            // Shards carry the seen tag from birth. Without it, the next tick would split every
            // shard again, turning 12 arrows into 144 and so on.
            shard.addTag(TAG_SEEN);
            shard.addTag(TAG_FAN_ARROW);
            level.addFreshEntity(shard);
        }
        // The original arrow is removed so that only the twelve shards fly on.
        source.discard();
        sound(level, source.position(), SoundEvents.CROSSBOW_SHOOT, 1.5f, 0.7f);
    }

    /** The Fang: if the struck target is still alive, a pack comes for it. */
    private static void summonFangPack(ServerLevel level, LivingEntity victim) {
        for (int i = 0; i < FANG_WOLVES; i++) summonFangWolf(level, victim);
    }

    /** The Fan: the arrow flings its victim away along its flight and upward. */
    private static void fanKnockback(AbstractArrow arrow, LivingEntity victim) {
        Vec3 flight = arrow.getDeltaMovement();
        // A nearly vertical or stopped arrow, with horizontal speed under 0.01, pushes along the
        // line from arrow to victim instead.
        Vec3 direction = flight.horizontalDistanceSqr() > 1.0E-4
                ? new Vec3(flight.x, 0, flight.z).normalize()
                : victim.position().subtract(arrow.position()).normalize();

        // Horizontal push 1.3 and a fixed upward 1.0; any earlier motion is replaced.
        victim.setDeltaMovement(direction.x * 1.3, 1.0, direction.z * 1.3);
        Compat.syncVelocity(victim);
        victim.resetFallDistance();
        // Players only see the new motion once it is sent to their client.
        if (victim instanceof ServerPlayer pushed) {
            pushed.connection.send(new ClientboundSetEntityMotionPacket(pushed));
        }
        if (victim.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.GUST, victim.getX(), victim.getY() + 0.5,
                    victim.getZ(), 3, 0.2, 0.2, 0.2, 0.0);
            sound(level, victim.position(), SoundEvents.WIND_CHARGE_BURST, 0.9f, 1.3f);
        }
    }

    private static void summonFangWolf(ServerLevel level, LivingEntity victim) {
        Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.EVENT);
        if (wolf == null) return;

        double angle = random.nextDouble() * Math.PI * 2;
        wolf.setPos(victim.getX() + Math.cos(angle) * 1.5, victim.getY(),
                victim.getZ() + Math.sin(angle) * 1.5);
        // Kept from despawning, so only expireWolves removes them.
        wolf.setPersistenceRequired();
        wolf.addTag(TAG_FANG_WOLF);

        // Stronger and faster than a normal wolf.
        setBase(wolf, Attributes.MAX_HEALTH, 30);
        setBase(wolf, Attributes.ATTACK_DAMAGE, 6);
        setBase(wolf, Attributes.MOVEMENT_SPEED, 0.4);
        // Health is set after max health is raised, so the wolf starts full at 30.
        wolf.setHealth(30);

        // Angered at the victim and targeting it.
        wolf.setPersistentAngerTarget(EntityReference.of(victim));
        wolf.startPersistentAngerTimer();
        wolf.setTarget(victim);
        level.addFreshEntity(wolf);
        // Each wolf lives for 100 ticks.
        fangWolves.add(new FangWolf(wolf.getUUID(), ticks + WOLF_LIFETIME));

        level.sendParticles(ParticleTypes.ANGRY_VILLAGER, wolf.getX(), wolf.getY() + 1.0,
                wolf.getZ(), 14, 0.3, 0.35, 0.3, 0.0);
        sound(level, wolf.position(), SoundEvents.WOLF_GROWL_BABY, 1.2f, 0.9f);
    }

    private static void expireWolves(MinecraftServer server) {
        Iterator<FangWolf> it = fangWolves.iterator();
        while (it.hasNext()) {
            FangWolf tracked = it.next();
            if (ticks < tracked.expiresAt) continue;
            it.remove();
            for (ServerLevel level : server.getAllLevels()) {
                // The wolf may have changed dimension, so it is looked up in any of them and the
                // loop stops at the first hit.
                if (!(level.getEntityInAnyDimension(tracked.id) instanceof Wolf wolf)) continue;
                ServerLevel wolfLevel = (ServerLevel) wolf.level();
                wolfLevel.sendParticles(ParticleTypes.POOF, wolf.getX(), wolf.getY() + 0.5,
                        wolf.getZ(), 18, 0.3, 0.4, 0.3, 0.02);
                sound(wolfLevel, wolf.position(), SoundEvents.WOLF_SHAKE, 0.9f, 1.3f);
                wolf.discard();
                break;
            }
        }
    }

    private static void setBase(Wolf wolf, Holder<Attribute> attribute, double value) {
        AttributeInstance instance = wolf.getAttribute(attribute);
        if (instance != null) instance.setBaseValue(value);
    }

    /**
     * The End Trident: when it lodges in a block, the thrower teleports to it,
     * or to the nearest spot beside it where they fit.
     */
    private static void tridentWatch(ServerLevel level, ServerPlayer player) {
        for (ThrownTrident trident : level.getEntitiesOfClass(ThrownTrident.class,
                player.getBoundingBox().inflate(64.0))) {
            // The done tag is set before the cooldown and landing checks. A trident that lodges
            // while the cooldown runs, or where no landing spot fits, is never retried.
            if (trident.entityTags().contains(TAG_TRIDENT_DONE)) continue;
            if (!is(trident.getPickupItemStackOrigin(), END_TRIDENT)) continue;
            if (trident.getOwner() != player) continue;
            // A trident that moves without collision is skipped and looked at again on a later
            // tick.
            if (trident.isNoPhysics()) continue;
            if (!((AbstractArrowAccessor) trident).thefivetrials$isInGround()) continue;
            // Marked as handled from here on, whatever the outcome below.
            trident.addTag(TAG_TRIDENT_DONE);

            Long until = tridentCooldowns.get(player.getUUID());
            if (until != null && ticks < until) {
                sound(level, player.position(), SoundEvents.NOTE_BLOCK_BASS.value(), 0.6f, 0.5f);
                continue;
            }

            Vec3 spot = landingSpot(level, player, trident);
            // With no free spot the cooldown is left untouched. The trident stays tagged, though,
            // so it will not teleport later.
            if (spot == null) continue;

            // The cooldown is spent only on a teleport that actually happened.
            tridentCooldowns.put(player.getUUID(), ticks + TRIDENT_COOLDOWN);
            // A same-level teleport with no relative flags that keeps the player's yaw and pitch.
            player.teleportTo(level, spot.x, spot.y, spot.z, Set.of(),
                    player.getYRot(), player.getXRot(), false);

            // Splash and bubbles where the trident landed, and the teleport sounds.
            level.sendParticles(ParticleTypes.SPLASH, trident.getX(), trident.getY() + 1.0,
                    trident.getZ(), 50, 0.6, 0.6, 0.6, 0.1);
            level.sendParticles(ParticleTypes.BUBBLE, trident.getX(), trident.getY() + 0.5,
                    trident.getZ(), 40, 0.4, 0.5, 0.4, 0.1);
            sound(level, trident.position(), SoundEvents.PLAYER_SPLASH, 1.0f, 1.0f);
            sound(level, trident.position(), SoundEvents.TRIDENT_RETURN, 1.0f, 1.2f);
            sound(level, trident.position(), SoundEvents.ENDERMAN_TELEPORT, 1.0f, 1.0f);
        }
    }

    /**
     * A place where the player fits, at or just next to the trident. Null when
     * none of the checked spots is free.
     */
    private static Vec3 landingSpot(ServerLevel level, ServerPlayer player, ThrownTrident trident) {
        Vec3 exact = trident.position();
        if (fits(level, player, exact)) return exact;

        // Otherwise try the trident's block and the blocks around and below it.
        BlockPos stuck = trident.blockPosition();
        // Fallback spots are tried in this order, and the first block whose bottom centre fits the
        // player's current pose wins.
        for (BlockPos pos : new BlockPos[] {
                stuck, stuck.below(), stuck.above(), stuck.north(), stuck.south(),
                stuck.east(), stuck.west(), stuck.below().north(),
                stuck.below().south(), stuck.below().east(), stuck.below().west()}) {
            Vec3 spot = Vec3.atBottomCenterOf(pos);
            if (fits(level, player, spot)) return spot;
        }
        return null;
    }

    private static boolean fits(ServerLevel level, ServerPlayer player, Vec3 at) {
        // Uses the player's current pose, so a crouching or swimming player can fit where a
        // standing one would not.
        return level.noCollision(player, player.getDimensions(
                player.getPose()).makeBoundingBox(at));
    }

    /** Mace: launches the wielder upward and forward. */
    private static void maceLaunch(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        // A fixed upward 1.2 whatever the pitch, plus 0.6 times the horizontal look direction.
        player.setDeltaMovement(look.x * 0.6, 1.2, look.z * 0.6);
        Compat.syncVelocity(player);
        // The player's own client only sees the new motion once this packet is sent.
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
        player.resetFallDistance();

        ServerLevel level = player.level();
        level.sendParticles(ParticleTypes.GUST, player.getX(), player.getY(), player.getZ(),
                6, 0.3, 0.1, 0.3, 0.0);
        sound(level, player.position(), SoundEvents.WIND_CHARGE_BURST, 1.2f, 1.0f);
    }

    /** Dwarven Pickaxe: Haste II for 20 seconds. */
    private static void dwarvenHaste(ServerPlayer player) {
        effect(player, MobEffects.HASTE, 20 * 20, 1);
        sound(player.level(), player.position(), SoundEvents.ANVIL_USE, 0.8f, 0.8f);
    }

    /** War Axe: hits and flings everything within 5 blocks. */
    private static void whirlwind(ServerPlayer player) {
        ServerLevel level = player.level();
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(5.0))) {
            if (target == player) continue;
            // Fang wolves are spared.
            if (target.entityTags().contains(TAG_FANG_WOLF)) continue;
            target.hurtServer(level, level.damageSources().playerAttack(player), 8.0f);
            Vec3 motion = target.getDeltaMovement();
            // Motion is read after the hit, so whatever knockback the hit applied is what gets
            // multiplied by 4.
            target.setDeltaMovement(motion.x * 4, 0.6, motion.z * 4);
            Compat.syncVelocity(target);
        }
        // Speed III for three seconds, for repositioning.
        player.addEffect(new MobEffectInstance(MobEffects.SPEED, 3 * 20, 2));

        Vec3 at = player.position();
        // A detonation at the blade, the whirl itself as crit motes and spinning
        // sweeps, a ring of secondary bursts at the reach's edge, and the debris
        // kicked up as the axe comes around.
        level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y + 1.0, at.z,
                6, 1.2, 0.3, 1.2, 0.0);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, at.x, at.y + 1.0, at.z,
                12, 2.0, 0.3, 2.0, 0.0);
        level.sendParticles(ParticleTypes.CRIT, at.x, at.y + 1.0, at.z,
                150, 2.2, 0.5, 2.2, 0.4);
        level.sendParticles(ParticleTypes.ANGRY_VILLAGER, at.x, at.y + 1.6, at.z,
                26, 1.2, 0.7, 1.2, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, at.x, at.y + 0.5, at.z,
                50, 2.0, 0.3, 2.0, 0.05);
        for (int i = 0; i < 12; i++) {
            // Twelve points 30 degrees apart on a 4-block circle.
            double angle = i * (Math.PI / 6);
            level.sendParticles(ParticleTypes.EXPLOSION,
                    at.x + Math.cos(angle) * 4, at.y + 0.3, at.z + Math.sin(angle) * 4,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
        // All four impact layers together: a war cry, a cracking slam, the sweep
        // of the blade through the air, and the sonic boom at the climax.
        sound(level, at, SoundEvents.RAVAGER_ROAR, 1.2f, 0.8f);
        sound(level, at, SoundEvents.MACE_SMASH_GROUND_HEAVY, 1.0f, 0.9f);
        sound(level, at, SoundEvents.PLAYER_ATTACK_SWEEP, 1.4f, 0.6f);
        sound(level, at, SoundEvents.WARDEN_SONIC_BOOM, 0.3f, 1.5f);
    }

    /** Witherbone Sword: wither and slow everything within 8 blocks. */
    private static void witherBurst(ServerPlayer player) {
        ServerLevel level = player.level();
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(8.0))) {
            if (target == player) continue;
            if (target.entityTags().contains(TAG_FANG_WOLF)) continue;
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 5 * 20, 1));
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 5 * 20, 1));
            level.sendParticles(ParticleTypes.SMOKE, target.getX(),
                    target.getY() + 1.0, target.getZ(), 10, 0.2, 0.5, 0.2, 0.02);
        }

        Vec3 at = player.position();
        // The burst rolls out as a thick black crown of smoke, draped over swirling
        // soul fire and rising sculk wisps, all drifting up off the wielder.
        level.sendParticles(ParticleTypes.SMOKE, at.x, at.y + 1.0, at.z,
                220, 4.0, 0.6, 4.0, 0.04);
        level.sendParticles(ParticleTypes.SOUL, at.x, at.y + 0.6, at.z,
                70, 3.5, 0.4, 3.5, 0.02);
        level.sendParticles(ParticleTypes.SCULK_SOUL, at.x, at.y + 1.0, at.z,
                50, 3.5, 0.5, 3.5, 0.03);
        // Wither's summon, the moan, the skull's launch, and the death cry.
        sound(level, at, SoundEvents.WITHER_SPAWN, 1.0f, 0.8f);
        sound(level, at, SoundEvents.WITHER_AMBIENT, 1.0f, 0.7f);
        sound(level, at, SoundEvents.WITHER_SHOOT, 0.9f, 0.8f);
        sound(level, at, SoundEvents.WITHER_DEATH, 0.5f, 1.4f);
    }

    private static void effect(ServerPlayer player, Holder<MobEffect> effect,
                               int duration, int amplifier) {
        // Ambient with no particles but a visible icon. Every call replaces the effect with these
        // durations.
        player.addEffect(new MobEffectInstance(effect, duration, amplifier, true, false, true));
    }

    private static void sound(ServerLevel level, Vec3 at, SoundEvent sound, float volume, float pitch) {
        // A null player means everyone nearby hears it, the user included.
        level.playSound(null, at.x, at.y, at.z, sound, SoundSource.PLAYERS, volume, pitch);
    }

    // Overload for sound events that come as holders.
    private static void sound(ServerLevel level, Vec3 at, Holder<SoundEvent> sound,
                              float volume, float pitch) {
        sound(level, at, sound.value(), volume, pitch);
    }
}
