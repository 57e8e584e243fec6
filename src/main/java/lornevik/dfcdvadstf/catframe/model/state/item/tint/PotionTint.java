package lornevik.dfcdvadstf.catframe.model.state.item.tint;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionHelper;

/**
 * Per-item colour for potions, from the vanilla potion-colour lookup.
 *
 * <p>Delegates to {@link PotionHelper#func_77915_a(int, boolean)} with the item's damage value and
 * the flag {@code false}, returning that potion's RGB. A {@code null} stack returns pure white
 * ({@code 0xFFFFFF}).
 */
public class PotionTint implements ItemTint {

    @Override
    public int compute(ItemStack stack, RenderPhase phase) {
        // With no stack there is no damage value to look up, so the tint is white.
        if (stack == null) return 0xFFFFFF;
        // The damage value selects the potion, and the mask drops anything above the RGB bits.
        return PotionHelper.func_77915_a(stack.func_77960_j(), false) & 0xFFFFFF;
    }
}
