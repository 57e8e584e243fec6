// Stand-in for Minecraft 1.7.10's net.minecraft.world.ColorizerFoliage (host game; not served).
package net.minecraft.world;

/** The fixed foliage colours of the leaves that do not follow the biome. */
public class ColorizerFoliage {

    public static int func_77466_a() { return 0x619961; }

    public static int func_77469_b() { return 0x80A755; }

    public static int func_77468_c() { return 0x48B518; }
}
