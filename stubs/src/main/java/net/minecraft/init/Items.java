// Stand-in for Minecraft 1.7.10's net.minecraft.init.Items (host game; not served).
package net.minecraft.init;

import net.minecraft.item.Item;

/** The vanilla items, looked up in the item registry. */
public class Items {

    public static final Item field_151034_e = get("apple");
    public static final Item field_151044_h = get("coal");
    public static final Item field_151045_i = get("diamond");
    public static final Item field_151042_j = get("iron_ingot");
    public static final Item field_151043_k = get("gold_ingot");
    public static final Item field_151055_y = get("stick");
    public static final Item field_151024_Q = get("leather_helmet");
    public static final Item field_151100_aR = get("dye");
    public static final Item field_151098_aY = get("filled_map");
    public static final Item field_151068_bn = get("potion");
    public static final Item field_151154_bQ = get("firework_charge");

    private static Item get(String name) { return (Item) Item.field_150901_e.func_82594_a(name); }
}
