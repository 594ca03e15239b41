/*
 * Client-side wrappers for the renderer's post shader. Setting one goes through the mixin invoker
 * cast, and clearing uses the renderer's own public method.
 */
package com.draririo.thefivetrials.client;

import com.draririo.thefivetrials.mixin.GameRendererInvoker;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

/** Thin wrappers around version-specific screen-effect API. */
public final class ClientCompat {
    private ClientCompat() {}

    public static void setPostEffect(GameRenderer renderer, Identifier shader) {
        ((GameRendererInvoker) renderer).thefivetrials$invokeSetPostEffect(shader);
    }

    public static void clearPostEffect(GameRenderer renderer) {
        renderer.clearSpectatedEntityPostEffect();
    }
}
