package lornevik.dfcdvadstf.catframe.ui.components;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;

/**
 * Something a screen draws each frame, in the order it was added.
 */
public interface Renderable {
    /**
     * Called every frame; draw straight through graphics, since it buffers nothing.
     */
    void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks);
}
