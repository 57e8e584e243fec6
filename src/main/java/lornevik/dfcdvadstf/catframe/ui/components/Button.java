/*
 * Draws a filled box with its message centred and calls its OnPress with itself on a left click,
 * or on Enter or Space when active. Key presses arrive through the container's focused child, and
 * clicks through the child under the mouse, which ContainerEventHandler picks only among visible,
 * active children. Builder collects position and width, and every built button gets the fixed
 * 20-pixel height.
 */
package lornevik.dfcdvadstf.catframe.ui.components;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;
import lornevik.dfcdvadstf.catframe.ui.Text;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/**
 * A push button: a left click, or Enter or Space while it has the focus, presses it, but only
 * while it is active.
 */
public class Button extends AbstractStringWidget {
    /**
     * With this height renderWidget places the 8-pixel text at (20 - 8) / 2 = 6 pixels below the
     * top.
     */
    public static final int DEFAULT_HEIGHT = 20;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Text message, OnPress onPress) {
        super(x, y, width, height, message, Minecraft.func_71410_x().field_71466_p);
        this.onPress = onPress;
    }

    public static Builder builder(Text message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onMouseClicked(int mouseX, int mouseY, int button) {
        // No activity check here; routed clicks only reach active buttons because getChildAt skips
        // inactive ones.
        if (button == 0) {
            this.onPress.onPress(this);
        }
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Returns true only when the key was used, so dispatchKeyPressed can report it as handled.
        if (this.isActive() && (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_SPACE)) {
            this.onPress.onPress(this);
            return true;
        }
        return false;
    }

    /**
     * A dark box, lighter while hovered or focused, with the message centred; the text greys out
     * while inactive.
     */
    @Override
    protected void renderWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Hover or focus lights only an active button; an inactive one stays at 0xFF404040 even
        // under the mouse.
        boolean lit = this.isActive() && (this.isFocused() || this.isMouseOver(mouseX, mouseY));
        graphics.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), lit ? 0xFF707070 : 0xFF404040);
        int color = this.isActive() ? 0xFFFFFF : 0xA0A0A0;
        // The centre x is the left edge plus half the width, e.g. x 10 and width 100 give 60.
        graphics.drawCenteredString(this.getFont(), this.getMessage().getFormattedString(), this.getX() + this.getWidth() / 2, this.getY() + (this.getHeight() - 8) / 2, color);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Text message;
        private final OnPress onPress;
        /**
         * Left at 0 unless pos or width is called, so build() alone gives a zero-width button at
         * the origin.
         */
        private int x;
        private int y;
        private int width;

        private Builder(Text message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Button build() {
            return new Button(this.x, this.y, this.width, DEFAULT_HEIGHT, this.message, this.onPress);
        }
    }
}
