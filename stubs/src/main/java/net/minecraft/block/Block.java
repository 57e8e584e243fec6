// Stand-in for Minecraft 1.7.10's net.minecraft.block.Block (host game; not served).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.RegistryNamespacedDefaultedByKey;
import net.minecraft.world.IBlockAccess;

public class Block {

    public static final RegistryNamespaced field_149771_c = new RegistryNamespacedDefaultedByKey("air");

    static {
        func_149671_p();
    }

    protected final Material field_149764_J;
    protected String field_149768_d;

    protected Block(Material material) { this.field_149764_J = material; }

    /** Registers the vanilla blocks the project and its runs name. */
    public static void func_149671_p() {
        // Only some vanilla blocks; the game registers them all.
        Material rock = Material.field_151576_e, wood = Material.field_151575_d;
        Block stone = new Block(rock), planks = new Block(wood), cobblestone = new Block(rock);
        register(0, "air", shaped(Material.field_151579_a, false));
        register(1, "stone", stone);
        register(2, "grass", new Block(Material.field_151577_b));
        register(3, "dirt", new Block(Material.field_151578_c));
        register(4, "cobblestone", cobblestone);
        register(5, "planks", planks);
        register(18, "leaves", shaped(Material.field_151584_j, false));
        register(20, "glass", shaped(Material.field_151592_s, false));
        register(53, "oak_stairs", new BlockStairs(planks));
        register(55, "redstone_wire", shaped(Material.field_151594_q, true));
        register(64, "wooden_door", shaped(wood, false));
        register(67, "stone_stairs", new BlockStairs(cobblestone));
        register(78, "snow_layer", shaped(Material.field_151597_y, false));
        register(80, "snow", new Block(Material.field_151596_z));
        register(85, "fence", new BlockFence(wood));
        register(93, "unpowered_repeater", shaped(Material.field_151594_q, false));
        register(94, "powered_repeater", shaped(Material.field_151594_q, true));
        register(101, "iron_bars", new BlockPane(Material.field_151576_e));
        register(102, "glass_pane", new BlockPane(Material.field_151592_s));
        register(139, "cobblestone_wall", new BlockWall(cobblestone));
        register(149, "unpowered_comparator", shaped(Material.field_151594_q, false));
        register(150, "powered_comparator", shaped(Material.field_151594_q, true));
        register(161, "leaves2", shaped(Material.field_151584_j, false));
        register(175, "double_plant", shaped(Material.field_151585_k, false));
    }

    private static void register(int id, String name, Block block) {
        field_149771_c.func_148756_a(id, name, block.func_149658_d(name));
    }

    /** A block that is not a full cube, and may give power. */
    private static Block shaped(Material material, final boolean power) {
        return new Block(material) {
            @Override public boolean func_149686_d() { return false; }
            @Override public boolean func_149744_f() { return power; }
        };
    }

    public Block func_149658_d(String textureName) {
        field_149768_d = textureName;
        return this;
    }

    /** Registers the block's icon on the block atlas, when it names one. */
    public void func_149651_a(IIconRegister register) {
        if (field_149768_d != null) register.func_94245_a(field_149768_d);
    }

    public Material func_149688_o() { return field_149764_J; }

    /** Whether it renders as a plain cube. */
    public boolean func_149686_d() { return true; }

    public boolean func_149744_f() { return false; }

    /** An opaque plain cube that gives no power. */
    public boolean func_149721_r() {
        return field_149764_J.func_76218_k() && func_149686_d() && !func_149744_f();
    }

    /** Forge: power givers connect on every real side (-1 is no side). */
    public boolean canConnectRedstone(IBlockAccess world, int x, int y, int z, int side) {
        return func_149744_f() && side != -1;
    }

    public int func_149701_w() { return 0; }

    /** Forge: whether the block draws in the render pass. */
    public boolean canRenderInPass(int pass) { return pass == func_149701_w(); }
}
