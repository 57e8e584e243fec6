// Stand-in for Minecraft 1.7.10's net.minecraft.block.BlockPane (host game; not served).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.util.ForgeDirection;

public class BlockPane extends Block {

    public BlockPane(Material material) { super(material); }

    @Override
    public boolean func_149686_d() { return false; }

    /** Forge: joins panes, glass and solid cubes at the neighbour (x, y, z) on side dir. */
    public boolean canPaneConnectTo(IBlockAccess world, int x, int y, int z, ForgeDirection dir) {
        // Forge also checks solid sides; dir unused.
        Block b = world.func_147439_a(x, y, z);
        return b instanceof BlockPane || b == Blocks.field_150359_w || b.func_149721_r();
    }
}
