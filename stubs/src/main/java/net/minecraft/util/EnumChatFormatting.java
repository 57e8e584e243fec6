// Stand-in for Minecraft 1.7.10's net.minecraft.util.EnumChatFormatting (host game; not served).
package net.minecraft.util;

public enum EnumChatFormatting {
    GRAY('7'), WHITE('f');

    private final char code;

    EnumChatFormatting(char code) { this.code = code; }

    /** The "§x" code that turns the format on. */
    @Override
    public String toString() { return "\u00a7" + code; }
}
