// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: an entity's new motion.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClientboundSetEntityMotionPacket(UUID id, Vec3 movement) implements Packet {
    /**
     * Holds the UUID, not Minecraft's int entity id.
     */
    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.getUUID(), entity.getDeltaMovement()); }
}
