// Stand-in for Minecraft 1.7.10's net.minecraft.item.EnumRarity (host game; not served).
package net.minecraft.item;

import net.minecraft.util.EnumChatFormatting;

public enum EnumRarity {
    common(EnumChatFormatting.WHITE);

    /** The colour of the item's name. */
    public final EnumChatFormatting field_77937_e;

    EnumRarity(EnumChatFormatting color) { this.field_77937_e = color; }
}
