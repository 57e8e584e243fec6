/*
 * Common contract for toast icons drawn into a square of a given size, with factories that choose
 * the texture or item implementation.
 */
package lornevik.dfcdvadstf.catframe.ui.components.toast;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public interface ToastIcon {
    int DEFAULT_SIZE = 16;

    void render(GuiGraphicsExtractor graphics, int x, int y, int size);

    /**
     * A null argument yields null instead of throwing, unlike the constructors. A literal null
     * needs a cast to pick one of the two overloads.
     */
    static @Nullable ToastIcon of(@Nullable ResourceLocation texture) {
        return texture == null ? null : new TextureToastIcon(texture);
    }

    static @Nullable ToastIcon of(@Nullable ItemStack stack) {
        return stack == null ? null : new ItemToastIcon(stack);
    }
}
