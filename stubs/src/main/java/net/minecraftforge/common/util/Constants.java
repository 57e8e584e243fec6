// Stand-in for Forge 1.7.10's net.minecraftforge.common.util.Constants (host loader; not served).
package net.minecraftforge.common.util;

public class Constants {

    /** NBT tag type ids. */
    public static class NBT {
        public static final int TAG_COMPOUND = 10;
        public static final int TAG_INT_ARRAY = 11;
    }
}
