/*
 * Draws a fixed texture as a square toast icon at x, y, stretched to size by size. Nothing is
 * drawn when size is zero or negative.
 */
package lornevik.dfcdvadstf.catframe.ui.components.toast;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;
import lornevik.dfcdvadstf.catframe.ui.util.TextureStretching;

import net.minecraft.util.ResourceLocation;

public final class TextureToastIcon implements ToastIcon {
    private final ResourceLocation texture;

    public TextureToastIcon(ResourceLocation texture) {
        // Rejecting null here lets render use the texture without a check.
        if (texture == null) {
            throw new NullPointerException("texture");
        }
        this.texture = texture;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int x, int y, int size) {
        if (size <= 0) {
            return;
        }
        TextureStretching.drawStatic(texture, x, y, size, size, size, size);
    }
}
