// Stand-in for Minecraft 1.7.10's net.minecraft.world.ColorizerFoliage (host game; not served).
package net.minecraft.world;

/** The stand-in's own fixed foliage colours for the leaves that do not follow the biome. */
public class ColorizerFoliage {

    public static int func_77466_a() { return 0x4F7F5F; }

    public static int func_77469_b() { return 0x8AA860; }

    public static int func_77468_c() { return 0x4CA832; }
}
