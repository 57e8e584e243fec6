/*
 * Holds the position, size, message, font and state flags that a font-drawn widget shares, and
 * leaves the drawing to subclasses: extractRenderState, called by a screen each frame, forwards
 * straight to renderWidget. Visibility, activity and focus are plain flags set from outside;
 * containers read visible and active when routing the mouse, and ComponentPath.applyFocus sets
 * focused on the leaf it reaches. Width and height have no setters, so they stay as constructed
 * whatever message is set later.
 */
package lornevik.dfcdvadstf.catframe.ui.components;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;
import lornevik.dfcdvadstf.catframe.ui.Text;
import lornevik.dfcdvadstf.catframe.ui.components.events.GuiEventListener;

import net.minecraft.client.gui.FontRenderer;

/**
 * Base of widgets that show a message in a font: position, size, message, visibility, activity and
 * focus. Screens draw it through {@link #renderWidget}.
 */
public abstract class AbstractStringWidget implements GuiEventListener, Renderable {
    /**
     * Fixed at construction; subclasses reach it through getFont to measure and draw the message.
     */
    private final FontRenderer font;
    private Text message;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Both start true; ContainerEventHandler.getChildAt skips any child that is hidden or
     * inactive, so clearing either flag stops that widget from receiving mouse events through a
     * container.
     */
    private boolean visible = true;
    private boolean active = true;
    private boolean focused;

    /**
     * Only stores the values: a subclass whose size follows its message is not ready to measure
     * until its own constructor has run.
     */
    protected AbstractStringWidget(int x, int y, int width, int height, Text message, FontRenderer font) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.font = font;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Forwards each frame's draw to the subclass with the same mouse position and partial
        // tick.
        this.renderWidget(graphics, mouseX, mouseY, partialTicks);
    }

    protected abstract void renderWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks);

    public FontRenderer getFont() {
        return this.font;
    }

    public Text getMessage() {
        return this.message;
    }

    /**
     * Only swaps the text; width and height are left as they were.
     */
    public void setMessage(Text message) {
        this.message = message;
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public int getY() {
        return this.y;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
