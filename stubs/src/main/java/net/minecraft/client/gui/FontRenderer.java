// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.FontRenderer (host game; not served).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * The game font with a plain width table (6 pixels a character, narrower for the thin ones,
 * spacing included). Drawing is recorded in {@link #drawn} instead of rasterised.
 */
public class FontRenderer {

    /** Characters narrower than 6, each followed by its width. */
    private static final String NARROW = "!2'2,2.2:2;2|2i2`3l3 4I4[4]4t4\"5(5)5*5<5>5f5k5{5}5";

    public int field_78288_b = 9;

    /** Stand-in only: every string drawn, as {String text, Integer x, Integer y, Integer argb}. */
    public final List<Object[]> drawn = new ArrayList<>();

    /** The width of a character; -1 for the formatting mark {@code §}. */
    public int func_78263_a(char c) {
        if (c == '\u00a7') {
            return -1;
        }
        int at = NARROW.indexOf(c);
        if (at >= 0 && at % 2 == 0) {
            return NARROW.charAt(at + 1) - '0';
        }
        return c < 32 ? 0 : 6;
    }

    /** The width of a string: formatting codes take no room, bold characters one more. */
    public int func_78256_a(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                if (code == 'l') {
                    bold = true;
                } else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) {
                    bold = false;
                }
            } else {
                width += Math.max(0, func_78263_a(c)) + (bold ? 1 : 0);
            }
        }
        return width;
    }

    /** Draws with a shadow; answers the x after the text and its shadow. */
    public int func_78261_a(String text, int x, int y, int color) {
        if (text == null) {
            return 0;
        }
        // A colour without alpha is drawn opaque, as vanilla does.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        this.drawn.add(new Object[] {text, x, y, color});
        return x + func_78256_a(text) + 1;
    }
}
