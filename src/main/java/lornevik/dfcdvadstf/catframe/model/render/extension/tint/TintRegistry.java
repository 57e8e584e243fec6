/*
 * Keeps one static item-to-provider map, filled by registerItemTint and read by getTint, which
 * passes a face's tint index to the provider for the stack's item.
 */
package lornevik.dfcdvadstf.catframe.model.render.extension.tint;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * 物品 tint 注册表。key 是 {@link Item}; 后注册的覆盖先注册的。
 */
public final class TintRegistry {

    private static final Map<Item, IItemTintProvider> ITEM_TINTS = new HashMap<>();

    private TintRegistry() {}

    public static void registerItemTint(Item item, IItemTintProvider provider) {
        ITEM_TINTS.put(item, provider);
    }

    /**
     * 面的颜色: tintIndex 为 -1 或物品没有 provider 时为白色 {@code 0xFFFFFF}。
     */
    public static int getTint(ItemStack stack, int tintIndex) {
        IItemTintProvider provider = tintIndex < 0 ? null : ITEM_TINTS.get(stack.func_77973_b());
        // The mask drops any high byte the provider returns, so 0xFF336699 becomes 0x336699.
        return provider != null ? provider.getTint(stack, tintIndex) & 0xFFFFFF : 0xFFFFFF;
    }
}
