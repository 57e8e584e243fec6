package lornevik.dfcdvadstf.catframe.model.state.item;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * special 节点类型注册表 —— 按 id 注册 {@link ItemStateNode.SpecialNode} 工厂。
 *
 * <p><b>注册扩展</b>：通过 {@link #register(String, Factory)} 添加新种类。
 */
public final class SpecialModelRendererRegistry {

    /**
     * A plain HashMap with no locking, so registration should finish before concurrent lookups
     * begin.
     */
    private static final Map<String, Factory> REGISTRY = new HashMap<>();

    private SpecialModelRendererRegistry() {}

    /**
     * 注册一个 specialType 的工厂；id 或 factory 为 null 时忽略。
     */
    public static void register(String id, Factory factory) {
        if (id == null || factory == null) return;
        // Registering an existing id replaces the earlier factory.
        REGISTRY.put(id, factory);
    }

    @Nullable
    public static Factory get(@Nullable String id) {
        return id == null ? null : REGISTRY.get(id);
    }

    public static Map<String, Factory> getAll() {
        // This is a read-only view, not a copy, so later registrations show up through it.
        return Collections.unmodifiableMap(REGISTRY);
    }

    /**
     * Special renderer 工厂 —— 由 JSON 构造一个 {@link ItemStateNode.SpecialNode}。
     */
    public interface Factory {
        ItemStateNode.SpecialNode create(JsonObject json);
    }
}
