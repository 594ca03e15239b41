// Stand-in for Minecraft's Wolf: its variant key and persistent anger.
package net.minecraft.world.entity.animal.wolf;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Wolf extends Mob {
    private static final EntityDataAccessor<Holder<WolfVariant>> DATA_VARIANT_ID = new EntityDataAccessor<>(22);

    private EntityReference<LivingEntity> persistentAngerTarget;
    private int remainingPersistentAngerTime;

    public Wolf(EntityType<Wolf> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(8);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(4);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.3);
        setHealth(8);
    }

    public void setPersistentAngerTarget(EntityReference<LivingEntity> target) { persistentAngerTarget = target; }

    public EntityReference<LivingEntity> getPersistentAngerTarget() { return persistentAngerTarget; }

    /**
     * Only sets the time; nothing here counts it down or acts on the anger, as the game's wolf
     * does.
     */
    public void startPersistentAngerTimer() { remainingPersistentAngerTime = 400 + ThreadLocalRandom.current().nextInt(380); }
}
