// Stand-in for Minecraft 1.7.10's net.minecraft.block.BlockWall (host game; not served).
package net.minecraft.block;

import net.minecraft.world.IBlockAccess;

public class BlockWall extends Block {

    public BlockWall(Block base) { super(base.func_149688_o()); }

    @Override
    public boolean func_149686_d() { return false; }

    /** Joins other walls and opaque plain cubes. */
    public boolean func_150091_e(IBlockAccess world, int x, int y, int z) {
        // Ignores fence gates, unlike Minecraft.
        Block b = world.func_147439_a(x, y, z);
        return b instanceof BlockWall || b.func_149688_o().func_76218_k() && b.func_149686_d();
    }
}
