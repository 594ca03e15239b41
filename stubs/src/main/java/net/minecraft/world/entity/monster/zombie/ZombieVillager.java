// Stand-in for Minecraft's ZombieVillager: a cure counting down to a villager.
package net.minecraft.world.entity.monster.zombie;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Mob {
    private UUID conversionStarter;
    private int villagerConversionTime;

    public ZombieVillager(EntityType<ZombieVillager> type, Level level) { super(type, level); }

    public void startConverting(UUID starter, int time) {
        conversionStarter = starter;
        villagerConversionTime = time;
    }

    public boolean isConverting() { return villagerConversionTime > 0; }

    @Override
    public void tick() {
        super.tick();
        if (isConverting() && --villagerConversionTime == 0 && level() instanceof ServerLevel level) finishConversion(level);
    }

    private void finishConversion(ServerLevel level) {
        // Spawns a plain villager, whereas the game also carries over the zombie's data and gives
        // the starter a cure discount.
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
        villager.setPos(getX(), getY(), getZ());
        level.addFreshEntity(villager);
        discard();
    }
}
