// Stand-in for Minecraft 1.7.10's net.minecraft.block.BlockFence (host game; not served).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

public class BlockFence extends Block {

    public BlockFence(Material material) { super(material); }

    @Override
    public boolean func_149686_d() { return false; }

    /** Joins other fences and opaque plain cubes. */
    public boolean func_149826_e(IBlockAccess world, int x, int y, int z) {
        // Ignores fence gates, unlike Minecraft.
        Block b = world.func_147439_a(x, y, z);
        return b instanceof BlockFence || b.func_149688_o().func_76218_k() && b.func_149686_d();
    }
}
