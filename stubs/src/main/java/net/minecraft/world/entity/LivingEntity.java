// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, item use, hurt and death.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    protected boolean dead;
    private float health;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemAttributeModifiers> appliedModifiers = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemTicks;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : new Holder[] {Attributes.MAX_HEALTH, Attributes.ATTACK_DAMAGE,
                Attributes.ATTACK_SPEED, Attributes.MOVEMENT_SPEED}) {
            attributes.put(attribute, new AttributeInstance(attribute.value()));
        }
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }

    public void heal(float amount) { if (health > 0) setHealth(health + amount); }

    public boolean isDeadOrDying() { return health <= 0; }

    public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    /** True for mobs that instant health hurts and instant damage heals. */
    public boolean isInvertedHealAndHarm() { return false; }

    /**
     * Always returns true and replaces any effect of the same kind, whereas the game may refuse an
     * effect and merges it with an existing one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        if (effect.getEffect().value().isInstantenous()) {
            effect.applyInstant(this);
        } else {
            effects.put(effect.getEffect(), effect);
        }
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        useItemTicks = 0;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public int getTicksUsingItem() { return isUsingItem() ? useItemTicks : 0; }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    /** Hurt as the game does with Fabric API: ALLOW_DAMAGE, damage, ALLOW_DEATH then die, AFTER_DAMAGE if still alive. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage is taken in full here, with no armor or resistance reduction and no hurt
        // cooldown, unlike the game, which ignores repeat hits for a short time.
        if (isInvulnerable() || isDeadOrDying() || isRemoved()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (source.getEntity() != null) {
            Vec3 away = position().subtract(source.getEntity().position()).normalize();
            Vec3 motion = getDeltaMovement();
            // Fixed knockback that knockback resistance does not reduce, as it does in the game.
            setDeltaMovement(motion.x / 2 + away.x * 0.4, onGround() ? 0.4 : motion.y, motion.z / 2 + away.z * 0.4);
        }
        health = Math.max(0, health - amount);
        if (health <= 0 && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) die(source);
        if (isAlive()) ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        return true;
    }

    public void die(DamageSource source) {
        // Drops no loot and fires no Fabric AFTER_DEATH event, both of which the game's death
        // does.
        if (isRemoved() || dead) return;
        dead = true;
        level().broadcastEntityEvent(this, (byte) 3);
    }

    @Override
    public void tick() {
        super.tick();
        onGround = level.getBlockState(blockPosition().below()).getBlock().solid;
        if (isUsingItem()) useItemTicks++;
        effects.values().removeIf(effect -> !effect.tick());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemAttributeModifiers now = getItemBySlot(slot).get(DataComponents.ATTRIBUTE_MODIFIERS);
            ItemAttributeModifiers before = appliedModifiers.get(slot);
            if (now == before) continue;
            if (before != null) before.modifiers().forEach(e -> getAttribute(e.attribute()).removeModifier(e.modifier().id()));
            if (now != null) now.modifiers().stream().filter(e -> e.slot().test(slot))
                    .forEach(e -> getAttribute(e.attribute()).addTransientModifier(e.modifier()));
            appliedModifiers.put(slot, now);
        }
        if (health > getMaxHealth()) health = getMaxHealth();
        // Removes a dead entity on the next tick, whereas the game first keeps it through a death
        // animation.
        if (dead) discard();
    }
}
