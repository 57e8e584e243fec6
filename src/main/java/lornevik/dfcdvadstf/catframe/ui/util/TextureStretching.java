package lornevik.dfcdvadstf.catframe.ui.util;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;

import net.minecraft.util.ResourceLocation;

/**
 * Draws a GUI texture over an area the way its scaling metadata asks: stretched, tiled, or
 * nine-sliced with fixed corners and stretched edges and centre.
 */
public final class TextureStretching {
    private TextureStretching() {
    }

    /**
     * Draws {@code texture} over the rectangle at (x, y). {@code textureWidth} and
     * {@code textureHeight} are the texture's size in GUI pixels, used when its metadata gives none.
     */
    public static void drawStatic(ResourceLocation texture, int x, int y, int width, int height, int textureWidth, int textureHeight) {
        TextureStretchingMetadata metadata = TextureStretchingMetadata.get(texture);
        GuiGraphicsExtractor graphics = GuiGraphicsExtractor.getInstance();
        // A positive size in the metadata wins over the caller's.
        int tw = metadata.width > 0 ? metadata.width : textureWidth;
        int th = metadata.height > 0 ? metadata.height : textureHeight;
        switch (metadata.type) {
            case TILE:
                // Whole tiles from the top left; the last row and column are cut, not squeezed.
                if (tw <= 0 || th <= 0) break;
                for (int ty = 0; ty < height; ty += th) {
                    for (int tx = 0; tx < width; tx += tw) {
                        // E.g. width 40, tile 16: tiles at 0, 16 and 32, the last 8 wide with u
                        // running to 0.5.
                        int w = Math.min(tw, width - tx);
                        int h = Math.min(th, height - ty);
                        graphics.blit(texture, x + tx, y + ty, w, h, 0.0F, 0.0F, w / (float) tw, h / (float) th);
                    }
                }
                break;
            case NINE_SLICE:
                // Borders wider than half the area are cut down so opposite corners never overlap.
                int left = Math.min(metadata.border, width / 2);
                int top = Math.min(metadata.border, height / 2);
                int right = Math.min(metadata.border, width - left);
                int bottom = Math.min(metadata.border, height - top);
                int[] xs = {0, left, width - right, width};
                int[] ys = {0, top, height - bottom, height};
                // UVs use the full border over the texture size, e.g. border 4 of 16 gives u 0.25.
                float u = metadata.border / (float) tw;
                float v = metadata.border / (float) th;
                float[] us = {0.0F, u, 1.0F - u, 1.0F};
                float[] vs = {0.0F, v, 1.0F - v, 1.0F};
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        // Cells of zero width or height are skipped rather than drawn.
                        if (xs[col + 1] > xs[col] && ys[row + 1] > ys[row]) {
                            graphics.blit(texture, x + xs[col], y + ys[row], xs[col + 1] - xs[col], ys[row + 1] - ys[row], us[col], vs[row], us[col + 1], vs[row + 1]);
                        }
                    }
                }
                break;
            default:
                // STRETCH draws the whole texture over the whole area.
                graphics.blit(texture, x, y, width, height, 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }
}
