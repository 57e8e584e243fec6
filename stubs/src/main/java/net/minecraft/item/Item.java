// Stand-in for Minecraft 1.7.10's net.minecraft.item.Item (host game; not served).
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;

public class Item {

    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();

    static {
        func_150900_l();
    }

    protected int field_77777_bU = 64;
    protected IIcon field_77791_bV;
    protected String field_111218_cA;
    private String unlocalizedName;
    private CreativeTabs tab;

    /** Registers a block item for every vanilla block but air, and the vanilla items runs need. */
    public static void func_150900_l() {
        for (Object o : Block.field_149771_c) {
            Block block = (Block) o;
            String name = Block.field_149771_c.func_148750_c(block);
            // Vanilla skips more than air, including redstone_wire, wooden_door, repeaters and
            // comparators, which get no block item there.
            if (!"minecraft:air".equals(name)) {
                field_150901_e.func_148756_a(Block.field_149771_c.func_148757_b(block), name, new ItemBlock());
            }
        }
        register(260, "apple");
        register(263, "coal");
        register(264, "diamond");
        register(265, "iron_ingot");
        register(266, "gold_ingot");
        register(280, "stick");
        register(298, "leather_helmet");
        register(351, "dye");
        register(358, "filled_map");
        register(373, "potion");
        register(402, "firework_charge");
    }

    private static void register(int id, String name) {
        // Vanilla uses dedicated item classes and names such as item.ingotIron; here each is a
        // plain Item named after its registry key.
        field_150901_e.func_148756_a(id, name, new Item().func_77655_b(name).func_111206_d(name));
    }

    public static Item func_150898_a(Block block) {
        return (Item) field_150901_e.func_82594_a(Block.field_149771_c.func_148750_c(block));
    }

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public String func_77658_a() { return "item." + unlocalizedName; }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public CreativeTabs func_77640_w() { return tab; }

    public int func_77639_j() { return field_77777_bU; }

    public Item func_111206_d(String textureName) {
        field_111218_cA = textureName;
        return this;
    }

    /** Registers the item's icon on the item atlas. */
    public void func_94581_a(IIconRegister register) {
        if (field_111218_cA != null) field_77791_bV = register.func_94245_a(field_111218_cA);
    }

    public IIcon func_77617_a(int damage) { return field_77791_bV; }

    public boolean func_77623_v() { return false; }

    /** Forge: how many passes draw the item; two when it needs several. */
    public int getRenderPasses(int metadata) { return func_77623_v() ? 2 : 1; }

    public IIcon func_77618_c(int damage, int pass) { return func_77617_a(damage); }
}
