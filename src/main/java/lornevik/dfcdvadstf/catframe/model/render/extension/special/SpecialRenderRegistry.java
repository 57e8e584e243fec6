/*
 * Maps items to special render providers, and registering one also points the item's Forge
 * renderer at the shared JSON item model renderer. Each write runs synchronized, copies the
 * current map, changes the copy and publishes it through the volatile field, so getProvider reads
 * without locking and sees either the old or the new map.
 */
package lornevik.dfcdvadstf.catframe.model.render.extension.special;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.model.render.RenderJsonItemModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraftforge.client.MinecraftForgeClient;

/**
 * 物品特殊渲染 provider 注册表。key 是 {@link Item}；后注册的覆盖先注册的。
 * 写入时复制整张表，读取无需加锁。
 */
@SideOnly(Side.CLIENT)
public final class SpecialRenderRegistry {

    /**
     * Starts as an immutable empty map; a published map is never changed in place, only replaced
     * by a new copy.
     */
    private static volatile Map<Item, IItemRenderSpecialProvider> ITEM_PROVIDERS = Collections.emptyMap();

    private SpecialRenderRegistry() {}

    public static synchronized void registerItem(Item item, IItemRenderSpecialProvider provider) {
        // A null item or provider is ignored; registering an item again replaces its provider.
        if (item == null || provider == null) return;
        Map<Item, IItemRenderSpecialProvider> copy = new HashMap<>(ITEM_PROVIDERS);
        copy.put(item, provider);
        ITEM_PROVIDERS = copy;
        // 物品的渲染统一交给 RenderJsonItemModel 单例，由它再分发给 provider
        MinecraftForgeClient.registerItemRenderer(item, RenderJsonItemModel.INSTANCE);
    }

    public static synchronized void unregisterItem(Item item) {
        if (item == null) return;
        // An item that was never registered leaves the map untouched, so no copy is made.
        if (!ITEM_PROVIDERS.containsKey(item)) return;
        Map<Item, IItemRenderSpecialProvider> copy = new HashMap<>(ITEM_PROVIDERS);
        copy.remove(item);
        ITEM_PROVIDERS = copy;
    }

    /**
     * Lock-free read of the current snapshot; returns null for a null item or one with no
     * provider.
     */
    public static IItemRenderSpecialProvider getProvider(Item item) {
        return item == null ? null : ITEM_PROVIDERS.get(item);
    }
}
