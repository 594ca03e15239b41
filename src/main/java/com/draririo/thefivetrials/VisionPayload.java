/*
 * Network payload carrying one shader id string to the client, where an empty string means clear
 * the current effect. TYPE names the channel, and CODEC writes the string as UTF-8 and reads it
 * back.
 */
package com.draririo.thefivetrials;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Tells a client which screen-space post shader to draw (or, with an empty id, to clear).
 */
public record VisionPayload(String shader) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<VisionPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("thefivetrials", "vision"));

    /**
     * The record's single string is the whole wire format, so adding a field needs a new codec.
     */
    public static final StreamCodec<ByteBuf, VisionPayload> CODEC =
            ByteBufCodecs.STRING_UTF8.map(VisionPayload::new, VisionPayload::shader);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
