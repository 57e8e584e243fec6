// Stand-in for Minecraft 1.7.10's net.minecraft.world.biome.BiomeGenBase (host game; not served).
package net.minecraft.world.biome;

public class BiomeGenBase {

    /** Plains. */
    public static final BiomeGenBase field_76772_c = new BiomeGenBase();
}
