// Stand-in for Minecraft 1.7.10's net.minecraft.util.Direction (host game; not served).
package net.minecraft.util;

/** Horizontal directions as 1.7.10 numbers them: 0 south, 1 west, 2 north, 3 east. */
public class Direction {

    /** The opposite of each direction. */
    public static final int[] field_71580_e = new int[]{2, 3, 0, 1};
}
