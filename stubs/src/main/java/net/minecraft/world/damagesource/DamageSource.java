// Stand-in for Minecraft's DamageSource: a damage type, the direct entity and the one responsible.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /**
     * Takes the type itself, where Minecraft's constructor takes a holder from the damage type
     * registry.
     */
    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }

    public Entity getEntity() { return causingEntity; }

    public Entity getDirectEntity() { return directEntity; }

    public DamageType type() { return type; }
}
