// Stand-in for Minecraft's FishingHook: bites after a while in water; reeling in during a bite lands a catch; a pull off the ground costs damage too.
package net.minecraft.world.entity.projectile;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class FishingHook extends Projectile {
    private int timeUntilHooked = 100 + ThreadLocalRandom.current().nextInt(500);
    private int nibble;

    public FishingHook(Player owner, Level level) {
        super(EntityTypes.FISHING_BOBBER, level);
        setOwner(owner);
    }

    public Player getPlayerOwner() { return getOwner() instanceof Player player ? player : null; }

    public boolean isBiting() { return nibble > 0; }

    @Override
    public void tick() {
        super.tick();
        onGround = !isInWater() && level().getBlockState(blockPosition().below()).getBlock().solid;
        if (!isInWater()) return;
        if (nibble > 0) {
            nibble--;
        } else if (--timeUntilHooked <= 0) {
            nibble = 20 + ThreadLocalRandom.current().nextInt(20);
            timeUntilHooked = 100 + ThreadLocalRandom.current().nextInt(500);
        }
    }

    /** Reels in: a bite lands the fishing loot, flying to the owner; returns the rod damage: 1 for a catch, 2 off the ground, else 0. */
    public int retrieve(ItemStack rod) {
        int damage = 0;
        Player owner = getPlayerOwner();
        if (nibble > 0 && owner != null && level() instanceof ServerLevel level) {
            for (ItemStack catchStack : level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(
                    Registries.LOOT_TABLE, Identifier.withDefaultNamespace("gameplay/fishing")))
                    .getRandomItems(new LootParams.Builder(level).create(LootContextParamSets.EMPTY))) {
                level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), catchStack, (owner.getX() - getX()) * 0.1,
                        (owner.getY() - getY()) * 0.1, (owner.getZ() - getZ()) * 0.1));
            }
            damage = 1;
        }
        if (onGround()) damage = 2;
        discard();
        return damage;
    }
}
