/*
 * Mixin invoker exposing the renderer's setSpectatedEntityPostEffect under a prefixed name.
 * ClientCompat casts the renderer to this interface to install a shader.
 */
package com.draririo.thefivetrials.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Lets the mod set {@link net.minecraft.client.renderer.GameRenderer}'s post-shader. */
@Mixin(GameRenderer.class)
public interface GameRendererInvoker {
    @Invoker("setSpectatedEntityPostEffect")
    void thefivetrials$invokeSetPostEffect(Identifier id);
}
