/*
 * Holds the variants and multipart of one blockstate, either of which may be absent; views are
 * created within this package, for example by BlockstateRepair. It offers key lookup and a walk
 * over every referenced model path. It also answers whether any entry is a weighted array,
 * computing that once and caching the result.
 */
package lornevik.dfcdvadstf.catframe.model.state;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * 修复后的 blockstate 视图。variants 与 multipart 各自可能为 null。
 */
public final class BlockstateView {

    @Nullable
    private final Map<String, BlockstateJson.VariantEntry> variants;
    @Nullable
    private final List<BlockstateJson.MultipartCase> multipart;

    @Nullable
    private Boolean positionDependentSelection;

    BlockstateView(@Nullable final Map<String, BlockstateJson.VariantEntry> variants,
                   @Nullable final List<BlockstateJson.MultipartCase> multipart) {
        this.variants = variants;
        this.multipart = multipart;
    }

    public boolean hasVariants() {
        return variants != null;
    }

    public boolean hasMultipart() {
        return multipart != null;
    }

    @Nullable
    public Map<String, BlockstateJson.VariantEntry> variants() {
        return variants;
    }

    @Nullable
    public List<BlockstateJson.MultipartCase> multipart() {
        return multipart;
    }

    /** 按 key 查找 variant；没有 variants 时返回 null。 */
    @Nullable
    public BlockstateJson.VariantEntry variant(final String key) {
        return variants == null ? null : variants.get(key);
    }

    /** 把所有 variant 条目与 multipart apply 中的模型路径交给 consumer。 */
    public void forEachModelPath(final Consumer<String> modelPathConsumer) {
        if (variants != null) {
            for (final BlockstateJson.VariantEntry entry : variants.values())
                BlockstateJson.forEachEntryModelPath(entry, modelPathConsumer);
        }
        if (multipart != null) {
            for (final BlockstateJson.MultipartCase mpc : multipart) {
                // Cases with no apply contribute no model paths.
                if (mpc.apply == null) continue;
                BlockstateJson.forEachEntryModelPath(mpc.apply, modelPathConsumer);
            }
        }
    }

    /** 是否有任一条目为总权重大于 1 的加权数组；结果会被缓存。 */
    public boolean hasPositionDependentSelection() {
        Boolean cached = this.positionDependentSelection;
        if (cached != null) return cached;

        boolean result = false;
        if (this.variants != null) {
            for (final BlockstateJson.VariantEntry entry : this.variants.values()) {
                if (isWeightedArray(entry)) {
                    result = true;
                    break;
                }
            }
        }
        // Once a variant matches, the multipart scan is skipped.
        if (!result && this.multipart != null) {
            for (final BlockstateJson.MultipartCase mpc : this.multipart) {
                // A null apply is handled inside isWeightedArray, which returns false for it.
                if (isWeightedArray(mpc.apply)) {
                    result = true;
                    break;
                }
            }
        }
        this.positionDependentSelection = result;
        return result;
    }

    /** 数组形态且各项权重（至少按 1 计）之和大于 1。 */
    private static boolean isWeightedArray(@Nullable final BlockstateJson.VariantEntry entry) {
        if (entry == null || !entry.isArray()) return false;
        int totalWeight = 0;
        // A weight of zero or less counts as 1. For example, one entry of weight 1 totals 1 and
        // gives false; two entries of weight 0 total 2 and give true; one entry of weight 3 gives
        // true.
        for (final BlockstateJson.Variant v : entry.list) totalWeight += Math.max(v.weight, 1);
        return totalWeight > 1;
    }
}
