// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.ScaledResolution (host game; not served).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The GUI's size: the display divided by the largest scale that keeps it at least 320x240 (capped by the setting). */
public class ScaledResolution {

    private final int field_78333_a;
    private final int field_78331_b;

    public ScaledResolution(Minecraft mc, int displayWidth, int displayHeight) {
        int limit = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        int scale = 1;
        while (scale < limit && displayWidth / (scale + 1) >= 320 && displayHeight / (scale + 1) >= 240) {
            scale++;
        }
        // Rounds down; the real class rounds up (855/2: 427, not 428).
        this.field_78333_a = displayWidth / scale;
        this.field_78331_b = displayHeight / scale;
    }

    public int func_78326_a() {
        return this.field_78333_a;
    }

    public int func_78328_b() {
        return this.field_78331_b;
    }
}
