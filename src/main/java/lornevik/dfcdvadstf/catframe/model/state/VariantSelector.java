package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.model.RenderDispatcher;
import lornevik.dfcdvadstf.catframe.model.state.property.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Blockstates variant 选择器。
 *
 * <h3>variant key 选择顺序</h3>
 * <ol>
 *   <li>props 已显式给出 → 用 {@link RenderDispatcher#buildVariantKey} 构造跨属性 key（如 "facing=north,half=bottom"）</li>
 *   <li>variants 含 "meta=" 类 key → 用 "meta=N" 格式</li>
 *   <li>否则按纯数字 key（旧式）直查 String.valueOf(meta)</li>
 *   <li>fallback "normal"</li>
 * </ol>
 */
public final class VariantSelector {

    private VariantSelector() {}

    /**
     * 从 blockstate view + props 选定一个 variant。
     * <p>{@code props} 为 null 时按 metadata 路由（"meta=N" / "N"），否则按 props 拼 key。
     *
     * @param view blockstate view
     * @param props 已解析的 props map，由调用方先行构造
     * @param metadata 原始 metadata（仅在 props==null 时使用）
     * @param variantsSeed 同 key 多 entry 时的权重种子
     * @return 选中的 variant，未命中返回 null
     */
    @Nullable
    public static BlockstateJson.Variant select(@Nullable BlockstateView view,
                                                @Nullable Map<String, String> props,
                                                int metadata, int variantsSeed) {
        // A view whose variants map is null counts as having no match rather than falling back to
        // "normal".
        if (view == null || view.variants() == null) return null;

        String variantKey;
        if (props != null) {
            variantKey = RenderDispatcher.buildVariantKey(props);
        } else if (hasMetaVariantKeys(view)) {
            // Once any "meta=N" key exists, all lookups use this form even for metadata values
            // that have no entry; those end up on "normal".
            variantKey = "meta=" + metadata;
        } else {
            variantKey = findNumberKeyForMeta(view, metadata);
        }

        BlockstateJson.VariantEntry entry = view.variant(variantKey);
        // A props-built key that misses also ends up here, so "normal" is the shared last resort.
        if (entry == null) entry = view.variant("normal");
        if (entry == null) return null;
        return entry.getVariant(variantsSeed);
    }

    /** view 是否含 "meta=N" 风格的 variant key */
    public static boolean hasMetaVariantKeys(@Nullable BlockstateView view) {
        if (view == null || view.variants() == null) return false;
        for (String k : view.variants().keySet()) {
            if (k != null && k.startsWith("meta=")) {
                // Only keys whose suffix parses as an int count, so "meta=foo" alone does not
                // switch to meta routing.
                try { Integer.parseInt(k.substring(5)); return true; } catch (NumberFormatException ignored) {}
            }
        }
        return false;
    }

    /** 纯数字 metadata key 查找（旧式）：直查 → "normal" → 首个任意 key。 */
    public static String findNumberKeyForMeta(@Nullable BlockstateView view, int metadata) {
        if (view == null || view.variants() == null) return "normal";
        String metaStr = String.valueOf(metadata);
        if (view.variant(metaStr) != null) return metaStr;
        if (view.variant("normal") != null) return "normal";
        // When neither the number nor "normal" exists, the first key in map iteration order is
        // used.
        return view.variants().keySet().stream().findFirst().orElse("normal");
    }

    /** 便捷：由 BlockState 提取 props（属性名 → 值名） */
    public static Map<String, String> propsFromState(@Nullable BlockState state) {
        Map<String, String> props = new HashMap<>();
        if (state == null) return props;
        BlockStateDefinition<?> def = state.getDefinition();
        if (def == null) return props;
        Property<?>[] defProps = def.getProperties();
        List<String> values = state.getValueNames();
        // Names and values are paired by index; if the lists differ in length the extra entries
        // are dropped.
        for (int i = 0; i < defProps.length && i < values.size(); i++) {
            props.put(defProps[i].getName(), values.get(i));
        }
        return props;
    }
}
