/*
 * Client entry point that applies or clears a screen post shader when a vision payload arrives,
 * and clears it on disconnect. Both handlers queue their work through the client's execute before
 * touching the renderer.
 */
package com.draririo.thefivetrials.client;

import com.draririo.thefivetrials.VisionPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

/** Client side of the screen effect: applies a post shader when told to. */
public class TheFiveTrialsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(VisionPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            GameRenderer renderer = context.client().gameRenderer;
            // An empty id clears the effect. Any other string is parsed as a namespace:path
            // identifier, and a malformed one makes Identifier.parse throw.
            if (payload.shader().isEmpty()) {
                ClientCompat.clearPostEffect(renderer);
            } else {
                ClientCompat.setPostEffect(renderer, Identifier.parse(payload.shader()));
            }
        }));

        // Never leave a shader stuck on after disconnecting.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> ClientCompat.clearPostEffect(client.gameRenderer)));
    }
}
