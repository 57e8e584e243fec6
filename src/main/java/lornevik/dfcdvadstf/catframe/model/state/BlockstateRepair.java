/*
 * Builds read-only BlockstateView objects from parsed blockstates and caches them in a static map.
 * repair looks up the (blockstate, definition) pair by identity. On a miss, build copies variants
 * and multipart, runs the BlockstateKeyValidator repairs on those copies, and wraps them
 * unmodifiable. Entries stay until clear is called.
 */
package lornevik.dfcdvadstf.catframe.model.state;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 把 {@link BlockstateJson} 修复为不可变的 {@link BlockstateView}，作为 blockstate 消费方的统一入口。
 *
 * <h3>修复内容</h3>
 * <ul>
 *   <li>variants 的旋转值。</li>
 *   <li>variants 的 key（仅当有 {@link BlockStateDefinition} 时）。</li>
 *   <li>multipart 的旋转值。</li>
 * </ul>
 *
 * <h3>缓存</h3>
 * <p>以 {@code (BlockstateJson, BlockStateDefinition)} 的 identity 为键。</p>
 */
@SideOnly(Side.CLIENT)
public final class BlockstateRepair {

    private BlockstateRepair() {
    }

    /** 以 identity 比较的缓存键。 */
    private static final class ViewKey {

        private final BlockstateJson blockstate;
        @Nullable
        private final BlockStateDefinition<?> definition;

        private ViewKey(final BlockstateJson blockstate, @Nullable final BlockStateDefinition<?> definition) {
            this.blockstate = blockstate;
            this.definition = definition;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof ViewKey)) return false;
            final ViewKey o = (ViewKey) other;
            return blockstate == o.blockstate && definition == o.definition;
        }

        @Override
        public int hashCode() {
            // identityHashCode(null) is 0, so a null definition adds nothing to the hash.
            return System.identityHashCode(blockstate) * 31 + System.identityHashCode(definition);
        }
    }

    private static final Map<ViewKey, BlockstateView> CACHE = new HashMap<>();
    /**
     * Both parts are null, so hasVariants and hasMultipart report false.
     */
    private static final BlockstateView EMPTY = new BlockstateView(null, null);

    /** 清空缓存。 */
    public static void clear() {
        CACHE.clear();
    }

    /**
     * 将 blockstate 修复为视图。variants 复制到新的 {@link LinkedHashMap}，multipart 复制到新的
     * {@link ArrayList}，修复后包装为不可变集合。{@code blockstate} 为 null 时返回 {@link #EMPTY}。
     */
    public static BlockstateView repair(@Nullable final BlockstateJson blockstate,
                                        @Nullable final BlockStateDefinition<?> definition,
                                        final String owner) {
        // A null blockstate never reaches the cache.
        if (blockstate == null) return EMPTY;
        final ViewKey key = new ViewKey(blockstate, definition);
        final BlockstateView cached = CACHE.get(key);
        // The owner is not part of the key, so the view first built for a pair is returned to
        // later callers with other owners.
        if (cached != null) return cached;
        final BlockstateView view = build(blockstate, definition, owner);
        CACHE.put(key, view);
        return view;
    }

    private static BlockstateView build(final BlockstateJson blockstate,
                                        @Nullable final BlockStateDefinition<?> definition,
                                        final String owner) {
        Map<String, BlockstateJson.VariantEntry> variants = null;
        if (blockstate.variants != null) {
            // The repairs work on this copy rather than on the map held by blockstate.
            variants = new LinkedHashMap<>(blockstate.variants);
            BlockstateKeyValidator.repairVariantRotations(variants, owner);
            // Variant keys are repaired only when a definition is available; rotations are
            // repaired in every case.
            if (definition != null) BlockstateKeyValidator.repairVariantKeys(variants, definition, owner);
            variants = Collections.unmodifiableMap(variants);
        }

        List<BlockstateJson.MultipartCase> multipart = null;
        if (blockstate.multipart != null) {
            multipart = new ArrayList<>(blockstate.multipart);
            // Multipart cases have only their rotations repaired; no key repair runs here.
            BlockstateKeyValidator.repairMultipartRotations(multipart, owner);
            multipart = Collections.unmodifiableList(multipart);
        }

        return new BlockstateView(variants, multipart);
    }
}
