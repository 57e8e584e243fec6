// Stand-in for Minecraft 1.7.10's net.minecraft.creativetab.CreativeTabs (host game; not served).
package net.minecraft.creativetab;

public class CreativeTabs {

    /** Misc. */
    public static final CreativeTabs field_78026_f = new CreativeTabs();
}
