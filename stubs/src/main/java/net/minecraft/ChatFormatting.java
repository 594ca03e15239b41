// Stand-in for Minecraft's ChatFormatting: text colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY, GOLD, AQUA, DARK_RED, DARK_PURPLE, YELLOW, GREEN
}
