// Stand-in for Minecraft's MutableComponent: literal text with a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private Style style;

    MutableComponent(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    /**
     * Any format becomes the colour here; Minecraft sets non-colour formats like italic as flags.
     */
    public MutableComponent withStyle(ChatFormatting colour) {
        style = style.withColor(colour);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public String getString() { return text; }

    public Style getStyle() { return style; }

    @Override
    public String toString() { return text; }
}
