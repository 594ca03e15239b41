// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its registered codec and hands it to the client.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        StreamCodec<? super ByteBuf, T> codec = PayloadTypeRegistry.playS2C().get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type " + type.id() + " was never registered");
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        // The decoded copy reaches the client handler within this same call; Fabric API instead
        // sends the packet down the player's connection for the client to receive later.
        ClientPlayNetworking.receive(type, codec.decode(buffer));
    }
}
