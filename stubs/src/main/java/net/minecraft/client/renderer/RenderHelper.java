// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.RenderHelper (host game; not served).
package net.minecraft.client.renderer;

/** Switches the GL's item lighting; without a GL there is nothing to switch. */
public class RenderHelper {

    public static void func_74518_a() {
    }

    public static void func_74520_c() {
    }
}
