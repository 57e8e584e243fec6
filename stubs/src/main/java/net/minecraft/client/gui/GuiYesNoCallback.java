// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.GuiYesNoCallback (host game; not served).
package net.minecraft.client.gui;

/** Told the answer of a yes/no screen. */
public interface GuiYesNoCallback {

    void func_73878_a(boolean result, int id);
}
