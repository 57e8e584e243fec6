// Stand-in for Minecraft 1.7.10's net.minecraft.init.Blocks (host game; not served).
package net.minecraft.init;

import net.minecraft.block.Block;

/** The vanilla blocks, looked up in the block registry. */
public class Blocks {

    public static final Block field_150350_a = get("air");
    public static final Block field_150348_b = get("stone");
    public static final Block field_150349_c = get("grass");
    public static final Block field_150346_d = get("dirt");
    public static final Block field_150362_t = get("leaves");
    public static final Block field_150359_w = get("glass");
    public static final Block field_150476_ad = get("oak_stairs");
    public static final Block field_150488_af = get("redstone_wire");
    public static final Block field_150466_ao = get("wooden_door");
    public static final Block field_150446_ar = get("stone_stairs");
    public static final Block field_150431_aC = get("snow_layer");
    public static final Block field_150433_aE = get("snow");
    public static final Block field_150422_aJ = get("fence");
    public static final Block field_150413_aR = get("unpowered_repeater");
    public static final Block field_150416_aS = get("powered_repeater");
    public static final Block field_150411_aY = get("iron_bars");
    public static final Block field_150410_aZ = get("glass_pane");
    public static final Block field_150463_bK = get("cobblestone_wall");
    public static final Block field_150441_bU = get("unpowered_comparator");
    public static final Block field_150455_bV = get("powered_comparator");
    public static final Block field_150361_u = get("leaves2");
    public static final Block field_150398_cm = get("double_plant");

    private static Block get(String name) { return (Block) Block.field_149771_c.func_82594_a(name); }
}
