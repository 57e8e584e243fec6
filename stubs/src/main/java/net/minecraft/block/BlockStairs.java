// Stand-in for Minecraft 1.7.10's net.minecraft.block.BlockStairs (host game; not served).
package net.minecraft.block;

public class BlockStairs extends Block {

    public BlockStairs(Block base) { super(base.func_149688_o()); }

    @Override
    public boolean func_149686_d() { return false; }
}
