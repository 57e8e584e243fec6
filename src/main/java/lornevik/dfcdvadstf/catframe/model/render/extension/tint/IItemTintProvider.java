package lornevik.dfcdvadstf.catframe.model.render.extension.tint;

import net.minecraft.item.ItemStack;

/**
 * 物品的 ItemStack tint 提供器。通过 {@link #register()} 把自己登记到 {@link TintRegistry},
 * 物品模型中 tintindex 不为 -1 的面按它给出的颜色绘制。
 */
public interface IItemTintProvider {

    /**
     * @return {@code stack} 在第 {@code tintIndex} 个 tint 层的 RGB 颜色 ({@code 0xRRGGBB})
     */
    int getTint(ItemStack stack, int tintIndex);

    /** 把本 provider 登记为它负责的物品的 tint。 */
    void register();
}
