/*
 * Represents the outcome of an item-axis evaluation as an ordered list of layers, each holding
 * either a static model path or a dynamic stack. Every factory maps null or empty input to one
 * shared empty instance, so isEmpty, isSingle and isComposite depend only on the layer count.
 * getModels filters out the static paths once and caches them, and getFirstModel and toString
 * build on that list.
 */
package lornevik.dfcdvadstf.catframe.model.state.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;

/**
 * Item-axis 求值结果。Layer 描述单个渲染单元：
 * <ul>
 *   <li>静态层：model 资源路径（modelPath）</li>
 *   <li>动态层：直接持 ItemStack（dynamicStack）</li>
 * </ul>
 *
 * <h3>不变式</h3>
 * <ul>
 *   <li>单层 ⇒ {@code layers.size() == 1}，{@code isSingle()} 为 true</li>
 *   <li>多层 ⇒ {@code layers.size() >= 2}</li>
 *   <li>空 ⇒ {@code layers.isEmpty()}</li>
 * </ul>
 */
public final class EvalResult {

    /**
     * 一个渲染单元。
     * <ul>
     *   <li>静态一层：{@code modelPath != null && dynamicStack == null}</li>
     *   <li>动态一层：{@code modelPath == null && dynamicStack != null}</li>
     * </ul>
     */
    public static final class Layer {
        @Nullable public final String modelPath;
        @Nullable public final ItemStack dynamicStack;

        private Layer(@Nullable String modelPath, @Nullable ItemStack dynamicStack) {
            this.modelPath = modelPath;
            this.dynamicStack = dynamicStack;
        }

        public static Layer ofModel(String path) { return new Layer(path, null); }
        public static Layer ofDynamic(ItemStack stack) { return new Layer(null, stack); }

        /** 是否是动态层 */
        public boolean isDynamic() { return dynamicStack != null; }
    }

    /**
     * Returned for every null or empty input; its list cannot be modified, so one instance can be
     * shared.
     */
    private static final EvalResult EMPTY = new EvalResult(Collections.emptyList());

    private final List<Layer> layers;
    /**
     * Null until the first getModels call fills it.
     */
    private List<String> modelsCache;

    private EvalResult(List<Layer> layers) {
        this.layers = layers;
    }

    /** 单层静态结果；modelPath 为 null 时返回空结果。 */
    public static EvalResult single(String modelPath) {
        if (modelPath == null) return EMPTY;
        return new EvalResult(Collections.singletonList(Layer.ofModel(modelPath)));
    }

    /** 多个静态模型路径组成的多层结果。 */
    public static EvalResult composite(List<String> modelPaths) {
        // Each path becomes one static layer, in order; a list with one path gives a single-layer
        // result, so isSingle is true and isComposite is false.
        if (modelPaths == null || modelPaths.isEmpty()) return EMPTY;
        List<Layer> ls = new ArrayList<>(modelPaths.size());
        for (String p : modelPaths) ls.add(Layer.ofModel(p));
        return new EvalResult(ls);
    }

    /**
     * 多层混合结果（静态+动态混合），复制传入的层列表。
     */
    public static EvalResult compositeLayers(List<Layer> layers) {
        if (layers == null || layers.isEmpty()) return EMPTY;
        // The copy keeps later changes to the caller's list from altering this result.
        return new EvalResult(new ArrayList<>(layers));
    }

    /** 单个动态层（直接持 ItemStack）。 */
    public static EvalResult dynamic(ItemStack stack) {
        if (stack == null) return EMPTY;
        return new EvalResult(Collections.singletonList(Layer.ofDynamic(stack)));
    }

    /** 未匹配。 */
    public static EvalResult empty() {
        return EMPTY;
    }

    /**
     * The three checks never overlap: zero layers, exactly one, or two or more.
     */
    public boolean isEmpty() { return layers.isEmpty(); }
    public boolean isSingle() { return layers.size() == 1; }
    public boolean isComposite() { return layers.size() > 1; }

    public List<Layer> getLayers() { return layers; }

    /**
     * 仅提取静态模型路径（不可修改，首次调用后缓存）。
     * <p>⚠ 仅当调用方只关心静态 modelPath 时使用。
     * 动态 + 静态混合结构用 {@link #getLayers()} 处理。
     */
    public List<String> getModels() {
        // For example, layers [static a, dynamic s, static b] give [a, b]; a result made only of
        // dynamic layers gives an empty list.
        if (modelsCache == null) {
            List<String> out = new ArrayList<>(layers.size());
            for (Layer l : layers) if (l.modelPath != null) out.add(l.modelPath);
            modelsCache = Collections.unmodifiableList(out);
        }
        return modelsCache;
    }

    /** 首个静态模型路径，无静态模型时返回 null */
    @Nullable
    public String getFirstModel() {
        List<String> m = getModels();
        // Null for an empty result and also for one whose layers are all dynamic.
        return m.isEmpty() ? null : m.get(0);
    }

    @Override
    public String toString() {
        if (isEmpty()) return "EvalResult.empty()";
        // The static list leaves out dynamic layers, so the layer count can be larger than its
        // size.
        return "EvalResult(" + layers.size() + " layers, static=" + getModels() + ")";
    }
}
