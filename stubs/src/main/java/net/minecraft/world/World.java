// Stand-in for Minecraft 1.7.10's net.minecraft.world.World (host game; not served).
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.util.ForgeDirection;

/** A world held in memory: air where nothing was set, full light, one biome, no power. */
public class World implements IBlockAccess {

    public final String worldName;
    private final Map<ChunkCoordinates, Block> blocks = new HashMap<ChunkCoordinates, Block>();
    private final Map<ChunkCoordinates, Integer> metas = new HashMap<ChunkCoordinates, Integer>();
    private ChunkCoordinates spawn = new ChunkCoordinates(0, 64, 0);

    public World(String worldName) { this.worldName = worldName; }

    /**
     * Ignores flags and bounds and always succeeds; the game refuses coordinates outside the world
     * and notifies neighbours as the flags ask.
     */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        ChunkCoordinates at = new ChunkCoordinates(x, y, z);
        blocks.put(at, block);
        metas.put(at, meta & 15);
        return true;
    }

    @Override
    public Block func_147439_a(int x, int y, int z) {
        Block block = blocks.get(new ChunkCoordinates(x, y, z));
        return block == null ? Blocks.field_150350_a : block;
    }

    @Override
    public int func_72805_g(int x, int y, int z) {
        Integer meta = metas.get(new ChunkCoordinates(x, y, z));
        return meta == null ? 0 : meta;
    }

    @Override
    public TileEntity func_147438_o(int x, int y, int z) { return null; }

    @Override
    public int func_72802_i(int x, int y, int z, int minLight) { return 15 << 20 | 15 << 4; }

    @Override
    public int func_72879_k(int x, int y, int z, int side) { return 0; }

    @Override
    public boolean func_147437_c(int x, int y, int z) { return func_147439_a(x, y, z) == Blocks.field_150350_a; }

    @Override
    public BiomeGenBase func_72807_a(int x, int z) { return BiomeGenBase.field_76772_c; }

    @Override
    public int func_72800_K() { return 256; }

    @Override
    public boolean func_72806_N() { return false; }

    @Override
    public boolean isSideSolid(int x, int y, int z, ForgeDirection side, boolean _default) {
        // Ignores side and _default, unlike the game, which asks the block about that side.
        return func_147439_a(x, y, z).func_149721_r();
    }

    public ChunkCoordinates func_72861_E() { return spawn; }

    public void func_72950_A(int x, int y, int z) { spawn = new ChunkCoordinates(x, y, z); }
}
