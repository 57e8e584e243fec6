/*
 * Gives a state updater read access to the blocks around one position, addressed by offsets from
 * the stored centre coordinates. neighborState passes the neighbour's block to the supplied lookup
 * to get a definition, builds the neighbour's state from the meta read there, and caches each
 * offset's answer. getBlock, getMetadata and getTileEntity read the world directly with no
 * caching. With no world, every accessor returns null or 0.
 */
package lornevik.dfcdvadstf.catframe.model.state;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;

/**
 * 状态更新函数的上下文，提供对邻居方块状态的访问。
 * <p>内部封装 IBlockAccess，邻居状态通过 meta + BlockStateDefinition 构造。
 * <p>另提供可选的 TileEntity 访问。
 */
public final class StateUpdateContext {

    @Nullable
    public final IBlockAccess world;
    public final int x, y, z;
    public final int meta;

    @Nullable
    private final Function<Block, BlockStateDefinition<?>> defLookup;

    /**
     * Keyed by packOffset, and it holds null answers too, so an offset with no block or no
     * definition is not looked up again during this context's life.
     */
    private final Map<Long, BlockState> neighborCache = new HashMap<>();

    public StateUpdateContext(@Nullable IBlockAccess world, int x, int y, int z, int meta,
                              @Nullable Function<Block, BlockStateDefinition<?>> defLookup) {
        this.world = world;
        this.x = x; this.y = y; this.z = z;
        this.meta = meta;
        this.defLookup = defLookup;
    }

    /**
     * 获取指定偏移方向的邻居 BlockState。
     * 通过 BlockStateDefinition.getStateFromMeta(meta) 构造状态，结果（含 null）按偏移缓存。
     * 只基于 meta，不访问 TileEntity。
     */
    @Nullable
    public BlockState neighborState(int dx, int dy, int dz) {
        // This early exit stores nothing in the cache, so a context without a world or lookup
        // always answers null.
        if (world == null || defLookup == null) return null;
        long key = packOffset(dx, dy, dz);
        // containsKey is used rather than a null check on get, because a cached null is a valid,
        // final answer.
        if (neighborCache.containsKey(key)) return neighborCache.get(key);
        BlockState result = null;
        // An offset of (0,0,0) resolves this position from the world's meta, not from the meta
        // field.
        Block block = world.func_147439_a(x + dx, y + dy, z + dz);
        if (block != null) {
            BlockStateDefinition<?> def = defLookup.apply(block);
            if (def != null) {
                int m = world.func_72805_g(x + dx, y + dy, z + dz);
                result = def.getStateFromMeta(m);
            }
        }
        neighborCache.put(key, result);
        return result;
    }

    @Nullable
    public Block getBlock(int dx, int dy, int dz) {
        return world == null ? null : world.func_147439_a(x + dx, y + dy, z + dz);
    }

    public int getMetadata(int dx, int dy, int dz) {
        return world == null ? 0 : world.func_72805_g(x + dx, y + dy, z + dz);
    }

    @Nullable
    public TileEntity getTileEntity() {
        return getTileEntity(0, 0, 0);
    }

    @Nullable
    public TileEntity getTileEntity(int dx, int dy, int dz) {
        return world == null ? null : world.func_147438_o(x + dx, y + dy, z + dz);
    }

    private static long packOffset(int dx, int dy, int dz) {
        // Each offset keeps its low 21 bits in its own band, so offsets from -1048576 to 1048575
        // give distinct keys; dx = -1 becomes 0x1FFFFF shifted left by 42.
        return ((long) (dx & 0x1FFFFF) << 42)
                | ((long) (dy & 0x1FFFFF) << 21)
                | (long) (dz & 0x1FFFFF);
    }
}
