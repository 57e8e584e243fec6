package lornevik.dfcdvadstf.catframe.model.state;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 单次方块状态查询的寻址参数。
 * <p>控制两件事：
 * <ul>
 *   <li>{@code metadata / positionSeed / worldSeeded} —— variant 权重随机种子</li>
 *   <li>{@code canonical / props} —— blockstate 属性匹配用 props 来源（独立于 metadata）</li>
 * </ul>
 */
public final class StateAddress {

    /**
     * Item-mode seed is metadata * 31, so meta 2 gives seed 62 and meta 0 gives seed 0; int
     * overflow is harmless because the value is only used as a seed.
     */
    private static final int METADATA_SEED_MULTIPLIER = 31;

    private final int metadata;
    private final int positionSeed;
    private final boolean worldSeeded;

    @Nullable
    private final BlockState canonical;
    @Nullable
    private final Map<String, String> props;

    private StateAddress(int metadata, int positionSeed, boolean worldSeeded,
                         @Nullable BlockState canonical,
                         @Nullable Map<String, String> props) {
        this.metadata = metadata;
        this.positionSeed = positionSeed;
        this.worldSeeded = worldSeeded;
        this.canonical = canonical;
        this.props = props;
    }

    /** 仅物品模式：metadata 同时决定 props 与 variant 种子。 */
    public static StateAddress ofMeta(int metadata) {
        // Item mode has neither canonical nor props, so propsFor falls back to
        // getStateFromMeta(metadata) and the seed comes from metadata.
        return new StateAddress(metadata, 0, false, null, null);
    }

    /** 世界模式：props 由调用方单独注入，仅配置 variant 种子策略。 */
    public static StateAddress ofMeta(int metadata, int positionSeed, boolean worldSeeded) {
        return new StateAddress(metadata, positionSeed, worldSeeded, null, null);
    }

    /** 世界模式：canonical state 决定 props，保留 metadata 仅用于 variant 种子。 */
    public static StateAddress ofState(BlockState canonical, int metadata,
                                       int positionSeed, boolean worldSeeded) {
        // Here metadata does not pick props; canonical wins unless props is set, and metadata only
        // feeds variantsSeed when worldSeeded is false.
        return new StateAddress(metadata, positionSeed, worldSeeded, canonical, null);
    }

    /** 直接给 props */
    public static StateAddress ofProps(Map<String, String> props, int metadata,
                                       int positionSeed, boolean worldSeeded) {
        return new StateAddress(metadata, positionSeed, worldSeeded, null, props);
    }

    public int metadata() { return metadata; }

    public int positionSeed() { return positionSeed; }

    public boolean worldSeeded() { return worldSeeded; }

    @Nullable
    public BlockState canonical() { return canonical; }

    @Nullable
    public Map<String, String> props() { return props; }

    /** variant 权重随机种子：世界模式取 positionSeed，物品模式 metadata * 31 */
    public int variantsSeed() {
        // With worldSeeded false, positionSeed is ignored even if it is non-zero.
        return worldSeeded ? positionSeed : metadata * METADATA_SEED_MULTIPLIER;
    }

    /**
     * 计算用于 blockstate 属性匹配的 props Map。
     * props 优先于 canonical。
     * <p>若 props==null 且 canonical==null，按 definition.getStateFromMeta(metadata) 现算，
     * 避免调用方重复判空。
     */
    @Nullable
    public Map<String, String> propsFor(@Nullable BlockStateDefinition<?> def) {
        // Priority is props, then canonical, then the state derived from metadata; a supplied
        // props map is returned as is, not copied.
        if (props != null) return props;
        BlockState resolved = canonical;
        if (resolved == null && def != null) {
            resolved = def.getStateFromMeta(metadata);
        }
        // Returns null only when there is no props, no canonical and no def, or when def yields no
        // state for this metadata.
        return resolved == null ? null : VariantSelector.propsFromState(resolved);
    }
}
