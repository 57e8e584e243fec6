// Stand-in for Forge 1.7.10's net.minecraftforge.client.MinecraftForgeClient (host; not served).
package net.minecraftforge.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Forge's client registry of custom item renderers. */
public class MinecraftForgeClient {

    private static final Map<Item, IItemRenderer> CUSTOM_ITEM_RENDERERS = new IdentityHashMap<>();

    public static void registerItemRenderer(Item item, IItemRenderer renderer) {
        CUSTOM_ITEM_RENDERERS.put(item, renderer);
    }

    /** The item's renderer when it handles {@code type}, else null. */
    public static IItemRenderer getItemRenderer(ItemStack item, IItemRenderer.ItemRenderType type) {
        IItemRenderer renderer = CUSTOM_ITEM_RENDERERS.get(item.func_77973_b());
        return renderer != null && renderer.handleRenderType(item, type) ? renderer : null;
    }
}
