package lornevik.dfcdvadstf.catframe.model.state.item.tint;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import net.minecraft.item.ItemStack;

/**
 * 物品模型中一个 tint 层的颜色来源。
 */
public interface ItemTint {

    /**
     * @return {@code stack} 在 {@code phase} 下的 RGB 颜色 ({@code 0xRRGGBB})
     */
    int compute(ItemStack stack, RenderPhase phase);
}
