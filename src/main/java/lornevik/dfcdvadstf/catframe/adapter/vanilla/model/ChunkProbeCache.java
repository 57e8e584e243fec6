package lornevik.dfcdvadstf.catframe.adapter.vanilla.model;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Per-block-render memoizer for block and metadata probes.
 * <p>
 * <h3>Design</h3>
 * <ul>
 *   <li>{@link #begin()} arms and clears the cache; {@link #end()} disarms and clears it.</li>
 *   <li>State is held in a ThreadLocal, so each rendering thread has its own table.</li>
 *   <li>Fixed-capacity open-addressing table with linear probing; it is cleared
 *       when occupancy reaches 75%.</li>
 *   <li>The returned {@link IBlockAccess} is a delegating wrapper that caches only
 *       {@code getBlock} and {@code getBlockMetadata}; all other {@code IBlockAccess}
 *       methods forward to the underlying world.</li>
 * </ul>
 * <p>
 * <h3>Fallback</h3>
 * When the cache is inactive or the world is null, the raw world is returned unchanged.
 */
@SideOnly(Side.CLIENT)
public final class ChunkProbeCache {

    /** Table size. Power of two so bitmask indexing works. */
    private static final int CAPACITY = 8192;
    /** Occupancy ceiling that triggers a reset (75%). */
    private static final int RESET_FILL = CAPACITY * 3 / 4;

    /** Sentinel marking an unused slot. */
    private static final long EMPTY = -1L;
    /**
     * Marks metadata as not yet read, so a stored value of -1 is re-read each time rather than
     * trusted.
     */
    private static final byte META_UNLOADED = -1;

    // All per-thread table state lives on a single ThreadLocal ProbeState.
    private static final ThreadLocal<ProbeState> STATE = new ThreadLocal<ProbeState>() {
        @Override
        protected ProbeState initialValue() {

            return new ProbeState();
        }
    };

    /**
     * Per-thread table: keys, blocks and metas are parallel arrays indexed by slot, and size
     * counts the occupied keys.
     */
    private static final class ProbeState {

        boolean       active;
        long[]        keys;
        Block[]       blocks;
        byte[]        metas;
        int           size;
        /** Reused wrapper — recreated only when the underlying world changes. */
        CachedWorld   wrapper;
    }

    private ChunkProbeCache() {}

    /**
     * Arm the cache for the current block-render call. Safe to call repeatedly;
     * entries from a previous call are cleared on entry.
     */
    public static void begin() {

        ProbeState s = STATE.get();
        // Arrays are allocated lazily on first begin per thread; end before any begin skips
        // clearing.
        if (s.keys == null) {
            s.keys = new long[CAPACITY];
            s.blocks = new Block[CAPACITY];
            s.metas = new byte[CAPACITY];
            Arrays.fill(s.keys, EMPTY);
        }
        clearTable(s);
        s.active = true;
    }

    /** Disarm the cache. Must be paired with {@link #begin()}. */
    public static void end() {

        ProbeState s = STATE.get();
        s.active = false;
        if (s.keys != null) clearTable(s);
    }

    private static void clearTable(ProbeState s) {

        Arrays.fill(s.keys, EMPTY);
        Arrays.fill(s.blocks, null);
        Arrays.fill(s.metas, META_UNLOADED);
        s.size = 0;
        // Dropping the wrapper forces a fresh CachedWorld on the next wrap, even for the same
        // world.
        s.wrapper = null;
    }

    /**
     * Wrap {@code world} in the per-probe cache. Returns the raw world when the cache
     * is inactive or when {@code world} is null. The wrapper is thread-confined — do
     * not share across threads.
     */
    public static IBlockAccess wrap(IBlockAccess world) {

        ProbeState s = STATE.get();
        if (!s.active || world == null) return world;
        // Reuses the wrapper only while the same world instance is passed; any other world
        // replaces it and clears the entries cached from the previous one.
        if (s.wrapper == null || s.wrapper.delegate != world) {
            if (s.wrapper != null) clearTable(s);
            s.wrapper = new CachedWorld(world, s);
        }
        return s.wrapper;
    }

    public static boolean isActive() {

        return STATE.get().active;
    }

    /**
     * Minimal {@link IBlockAccess} delegator. Only {@link #func_147439_a(int, int, int)}
     * and {@link #func_72805_g(int, int, int)} differ from {@link #delegate}; everything
     * else forwards directly without caching.
     */
    private static final class CachedWorld implements IBlockAccess {

        /**
         * Keeps 21 bits of y; y, z and x all overlap in the added sum, so distinct coordinates can
         * pack to the same key.
         */
        private static final int Y_MASK = 0x1FFFFF;

        final IBlockAccess delegate;
        private final ProbeState state;

        CachedWorld(IBlockAccess delegate, ProbeState state) {

            this.delegate = delegate;
            this.state = state;
        }

        /**
         * Pack (x, y, z) into one 64-bit key: x shifted into the upper 32 bits, the low
         * 21 bits of y shifted to bit 20, and the low 20 bits of z; the parts are added.
         */
        private static long pack(int x, int y, int z) {

            // Example: pack(1, 2, 3) = (1 << 32) + (2 << 20) + 3 = 4297064451.
            return ((long) x << 32)
                    + ((long) (y & Y_MASK) << 20)
                    + ((long) (z & 0xFFFFF));
        }

        @Override
        public Block func_147439_a(int x, int y, int z) {

            long key = pack(x, y, z);
            long[] keys = state.keys;
            // CAPACITY is a power of two, so the mask wraps the index: 8192 gives mask 8191.
            int mask = keys.length - 1;
            int idx = mix(key) & mask;
            for (;;) {
                long k = keys[idx];
                if (k == EMPTY) {
                    Block b = delegate.func_147439_a(x, y, z);
                    // At 6144 entries the whole table is wiped and this block goes uncached; this
                    // keeps free slots so probe loops terminate.
                    if (state.size >= RESET_FILL) {
                        resetTable();
                        return b;
                    }
                    keys[idx] = key;
                    state.blocks[idx] = b;
                    // New slots start with unread metadata; loadMeta fills them on demand.
                    state.metas[idx] = META_UNLOADED;
                    state.size++;
                    return b;
                }
                // Returns the cached block without consulting the world again.
                if (k == key) return state.blocks[idx];
                idx = (idx + 1) & mask;
            }
        }

        @Override
        public int func_72805_g(int x, int y, int z) {

            long key = pack(x, y, z);
            long[] keys = state.keys;
            int mask = keys.length - 1;
            int idx = mix(key) & mask;
            for (;;) {
                long k = keys[idx];
                if (k == EMPTY) {
                    // After this call, the slot at idx holds the key unless the insert triggered a
                    // reset.
                    func_147439_a(x, y, z);   // populate block, metadata is loaded lazily
                    if (keys[idx] == key) return loadMeta(idx, x, y, z);
                    // Table was reset while populating — fall back to direct query, no cache entry.
                    return delegate.func_72805_g(x, y, z);
                }
                if (k == key) return loadMeta(idx, x, y, z);
                idx = (idx + 1) & mask;
            }
        }

        /** Lazy metadata read for the slot at {@code idx}. Caches on first read. */
        private int loadMeta(int idx, int x, int y, int z) {

            byte cached = state.metas[idx];
            // Cached metadata is masked to its low 4 bits, the same as freshly read values.
            if (cached != META_UNLOADED) return cached & 0xF;
            byte m = (byte) delegate.func_72805_g(x, y, z);
            state.metas[idx] = m;
            return m & 0xF;
        }

        /** 64-bit mix → 32-bit spread for slot indexing. */
        private static int mix(long key) {
            // Mixes high x bits into the low bits used for indexing, so nearby coordinates spread
            // across slots.
            long h = key * 0x9E3779B97F4A7C15L;     // golden ratio constant (Weyl-ish)
            h = (h ^ (h >>> 32)) * 0x85EBCA6BL;    // murmur3 finaliser first stage
            return (int) h * 0xC2B2AE35;            // murmur3 finaliser second stage
        }

        /**
         * Unlike clearTable, this keeps the current wrapper, because it runs from inside that
         * wrapper.
         */
        private void resetTable() {
            Arrays.fill(state.keys, EMPTY);
            Arrays.fill(state.blocks, null);
            Arrays.fill(state.metas, META_UNLOADED);
            state.size = 0;
        }

        // --- Pass-through methods — no caching, delegated verbatim. ---
        @Override public TileEntity func_147438_o(int x, int y, int z)
                { return delegate.func_147438_o(x, y, z); }
        @Override public int func_72802_i(int x, int y, int z, int minLight)
                { return delegate.func_72802_i(x, y, z, minLight); }
        @Override public int func_72879_k(int x, int y, int z, int side)
                { return delegate.func_72879_k(x, y, z, side); }
        @Override public boolean func_147437_c(int x, int y, int z)
                { return delegate.func_147437_c(x, y, z); }
        @Override public BiomeGenBase func_72807_a(int x, int z)
                { return delegate.func_72807_a(x, z); }
        @Override public int func_72800_K()
                { return delegate.func_72800_K(); }
        @Override public boolean func_72806_N()
                { return delegate.func_72806_N(); }
        @Override public boolean isSideSolid(int x, int y, int z, ForgeDirection side, boolean _default)
                { return delegate.isSideSolid(x, y, z, side, _default); }
    }
}
