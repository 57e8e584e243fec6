// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.Gui (host game; not served).
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

/** Drawing helpers of the GUI classes, through the Tessellator. */
public class Gui {

    public static final ResourceLocation field_110325_k = new ResourceLocation("textures/gui/options_background.png");

    /** Fills a rectangle fading from the top colour to the bottom colour. */
    protected void func_73733_a(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78384_a(topColor & 0xFFFFFF, topColor >>> 24);
        // Always z 0; the real method uses the GUI's zLevel.
        t.func_78377_a(right, top, 0.0D);
        t.func_78377_a(left, top, 0.0D);
        t.func_78384_a(bottomColor & 0xFFFFFF, bottomColor >>> 24);
        t.func_78377_a(left, bottom, 0.0D);
        t.func_78377_a(right, bottom, 0.0D);
        t.func_78381_a();
    }
}
