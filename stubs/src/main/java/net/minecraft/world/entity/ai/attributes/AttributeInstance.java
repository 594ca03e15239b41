// Stand-in for Minecraft's AttributeInstance: a base value and modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { baseValue = attribute.defaultValue(); }

    public void setBaseValue(double value) { baseValue = value; }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied");
    }

    public void removeModifier(Identifier id) { modifiers.remove(id); }

    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }

    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        double total = value;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += value * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1 + m.amount();
        // Returns the total unclamped, whereas the game clamps it to the attribute's allowed
        // range.
        return total;
    }
}
