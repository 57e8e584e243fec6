/*
 * Holds one shared static map from each item to its JSON item model path, filled by clear and then
 * one put per item that has a model, on every load. Rendering looks paths up per item, and texture
 * registration walks all of them.
 */
package lornevik.dfcdvadstf.catframe.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.item.Item;

/**
 * 物品 → JSON 物品模型路径 ({@code "ns:item/name"})。由 {@link ModelManagerDataLoader#init()} 在每次加载时重建。
 */
public final class ModelRegistry {

    private static final Map<Item, String> ITEM_MODELS = new HashMap<>();

    private ModelRegistry() {}

    public static void clear() {
        ITEM_MODELS.clear();
    }

    public static void putItemModel(Item item, String modelPath) {
        // A second put for the same item replaces its earlier path.
        ITEM_MODELS.put(item, modelPath);
    }

    /** 物品是否有 JSON 物品模型; 没有时由原版渲染。 */
    public static boolean hasItemModel(Item item) {
        return ITEM_MODELS.containsKey(item);
    }

    @Nullable
    public static String getItemModel(Item item) {
        return ITEM_MODELS.get(item);
    }

    /** 全部物品模型路径, 供贴图登记使用。 */
    public static Collection<String> getItemModels() {
        // A live view of the map: later clears and puts show through it.
        return ITEM_MODELS.values();
    }
}
