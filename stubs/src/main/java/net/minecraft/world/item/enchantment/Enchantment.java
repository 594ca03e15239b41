// Stand-in for Minecraft's Enchantment: an enchantment and its entity effects.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
