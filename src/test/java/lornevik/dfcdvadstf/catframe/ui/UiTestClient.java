package lornevik.dfcdvadstf.catframe.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The booted client, and mouse and key events fed through the LWJGL queues into a screen's input,
 * as the game loop does. Positions are in GUI pixels of the screen.
 */
public final class UiTestClient {
    private UiTestClient() {
    }

    /**
     * Every boot uses a new temporary game folder.
     */
    public static Minecraft boot() {
        try {
            File dir = Files.createTempDirectory("catframe-ui").toFile();
            dir.deleteOnExit();
            return Minecraft.boot(dir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Queues a mouse event at a GUI position (button -1 for a move, dwheel for the wheel). */
    public static void mouse(GuiScreen screen, int x, int y, int button, boolean down, int dwheel) {
        int dw = screen.field_146297_k.field_71443_c, dh = screen.field_146297_k.field_71440_d;
        int w = screen.field_146294_l, h = screen.field_146295_m;
        // Rounds up into display pixels and flips y, as LWJGL counts up from the bottom, so the
        // screen's round-down gives back x and y; with w 427 and dw 854, x 10 gives 20.
        Mouse.pushEvent((x * dw + w - 1) / w, ((h - 1 - y) * dh + h - 1) / h, button, down, dwheel);
    }

    /** A click, handled at once. */
    public static void click(GuiScreen screen, int x, int y, int button) {
        mouse(screen, x, y, button, true, 0);
        mouse(screen, x, y, button, false, 0);
        screen.func_146269_k();
    }

    /** Queues a key press and its release. */
    public static void key(int key, char c) {
        Keyboard.pushEvent(key, c, true);
        Keyboard.pushEvent(key, c, false);
    }
}
