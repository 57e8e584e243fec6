// Stand-in for Minecraft 1.7.10's net.minecraft.potion.PotionHelper (host game; not served).
package net.minecraft.potion;

import java.awt.Color;

/** Potion liquid colours from the damage value's low four bits (the effect): plain blue for none, else a hue each. */
public class PotionHelper {

    public static int func_77915_a(int damage, boolean bypassCache) {
        int effect = damage & 15;
        return effect == 0 ? 0x3050C0 : Color.HSBtoRGB(effect / 16.0F, 0.6F, 0.8F) & 0xFFFFFF;
    }
}
