// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChatComponentText (host game; not served).
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {

    private final String text;

    public ChatComponentText(String text) { this.text = text; }

    @Override
    public String func_150260_c() { return text; }
}
