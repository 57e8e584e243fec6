// Stand-in for Minecraft 1.7.10's net.minecraft.util.IChatComponent (host game; not served).
package net.minecraft.util;

public interface IChatComponent {

    /** The text of the component. */
    String func_150260_c();
}
