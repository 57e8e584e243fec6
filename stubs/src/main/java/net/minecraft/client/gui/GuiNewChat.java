// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.GuiNewChat (host game; not served).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.IChatComponent;

/** The chat box: keeps every line the player receives and prints it, as the client log does. */
public class GuiNewChat extends Gui {

    /** The lines received, oldest first. */
    public final List<IChatComponent> field_146252_h = new ArrayList<>();

    public void func_146227_a(IChatComponent message) {
        // Unbounded here; the real chat keeps 100 lines.
        this.field_146252_h.add(message);
        System.out.println("[CHAT] " + message.func_150260_c());
    }
}
