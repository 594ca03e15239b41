// Stand-in for Minecraft's MobEffect: instant effects heal (+1) or harm (-1) at once.
package net.minecraft.world.effect;

public class MobEffect {
    final int instant;

    public MobEffect(int instant) { this.instant = instant; }

    public boolean isInstantenous() { return instant != 0; }
}
