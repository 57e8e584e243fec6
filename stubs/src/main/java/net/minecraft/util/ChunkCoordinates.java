// Stand-in for Minecraft 1.7.10's net.minecraft.util.ChunkCoordinates (host game; not served).
package net.minecraft.util;

public class ChunkCoordinates {

    public int field_71574_a;
    public int field_71572_b;
    public int field_71573_c;

    public ChunkCoordinates(int x, int y, int z) {
        field_71574_a = x;
        field_71572_b = y;
        field_71573_c = z;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChunkCoordinates)) return false;
        ChunkCoordinates c = (ChunkCoordinates) o;
        return field_71574_a == c.field_71574_a && field_71572_b == c.field_71572_b && field_71573_c == c.field_71573_c;
    }

    /**
     * The hash formula differs from the game's; equal coordinates still hash alike.
     */
    @Override
    public int hashCode() { return (field_71574_a * 31 + field_71572_b) * 31 + field_71573_c; }
}
