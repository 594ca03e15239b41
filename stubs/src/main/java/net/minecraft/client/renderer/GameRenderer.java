// Stand-in for Minecraft's GameRenderer: the post effect drawn over the screen.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public class GameRenderer {
    private Identifier postEffectId;

    private void setSpectatedEntityPostEffect(Identifier id) { postEffectId = id; }

    public void clearSpectatedEntityPostEffect() { postEffectId = null; }

    public Identifier currentPostEffect() { return postEffectId; }
}
