// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.GuiIngame (host game; not served).
package net.minecraft.client.gui;

/** The in-game overlay: the chat box and the message shown above the hotbar. */
public class GuiIngame extends Gui {

    private final GuiNewChat field_73840_e = new GuiNewChat();
    /** The overlay message, or "" when none has been shown. */
    public String field_73838_g = "";

    public GuiNewChat func_146158_b() {
        return this.field_73840_e;
    }

    /** Shows an overlay message (a playing record's title when {@code isPlaying}). */
    public void func_110326_a(String message, boolean isPlaying) {
        // isPlaying is ignored; the message never fades.
        this.field_73838_g = message;
        System.out.println("[OVERLAY] " + message);
    }
}
