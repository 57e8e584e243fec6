// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.GuiScreen (host game; not served).
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

/** A screen: the mouse and keyboard input of the game loop turned into calls. */
public class GuiScreen extends Gui {

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;
    private int field_146287_f = -1;
    private long field_146288_g;

    /** Sets the screen up for a display of that scaled size, and builds it. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    /** Called by the game loop: every queued mouse event, then every queued key event. */
    public void func_146269_k() {
        while (Mouse.next()) {
            func_146274_d();
        }
        while (Keyboard.next()) {
            func_146282_l();
        }
    }

    /** Turns the current mouse event into a click, a release or a drag, in scaled coordinates. */
    public void func_146274_d() {
        int x = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int y = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            this.field_146287_f = button;
            this.field_146288_g = Minecraft.func_71386_F();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            this.field_146287_f = -1;
            func_146286_b(x, y, button);
        } else if (this.field_146287_f != -1 && this.field_146288_g > 0L) {
            func_146273_a(x, y, this.field_146287_f, Minecraft.func_71386_F() - this.field_146288_g);
        }
    }

    /** Hands a key press on as a typed key. */
    public void func_146282_l() {
        if (Keyboard.getEventKeyState()) {
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    /** Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Only closes; the real screen also gives the game focus back.
            this.field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    /** A dark gradient over a loaded world, else the options background. */
    public void func_146276_q_() {
        if (this.field_146297_k.field_71441_e != null) {
            func_73733_a(0, 0, this.field_146294_l, this.field_146295_m, 0xC0101010, 0xD0101010);
        } else {
            this.field_146297_k.func_110434_K().func_110577_a(field_110325_k);
            Tessellator t = Tessellator.field_78398_a;
            float f = 32.0F;
            t.func_78382_b();
            t.func_78378_d(0x404040);
            t.func_78374_a(0, this.field_146295_m, 0, 0, this.field_146295_m / f);
            t.func_78374_a(this.field_146294_l, this.field_146295_m, 0, this.field_146294_l / f, this.field_146295_m / f);
            t.func_78374_a(this.field_146294_l, 0, 0, this.field_146294_l / f, 0);
            t.func_78374_a(0, 0, 0, 0, 0);
            t.func_78381_a();
        }
    }
}
