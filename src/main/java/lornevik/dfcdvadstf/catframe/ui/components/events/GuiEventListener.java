/*
 * Describes a positioned, sized UI element that can be shown, enabled, focused and given mouse and
 * keyboard input. Implementers supply position, size, visibility and active state, while the input
 * handlers default to doing nothing and the boolean key and char handlers default to false. Focus
 * navigation and hit testing are built from these getters, so they depend on those getters
 * reporting current values.
 */
package lornevik.dfcdvadstf.catframe.ui.components.events;

import lornevik.dfcdvadstf.catframe.ui.components.TabOrderedElement;
import lornevik.dfcdvadstf.catframe.ui.navigation.FocusNavigationEvent;
import lornevik.dfcdvadstf.catframe.ui.navigation.ScreenRectangle;

import javax.annotation.Nullable;

public interface GuiEventListener extends TabOrderedElement {
    int getX();

    void setX(int x);

    int getY();

    void setY(int y);

    int getWidth();

    int getHeight();

    default void setSize(int width, int height) {
    }

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isActive();

    void setActive(boolean active);

    default void onMouseClicked(int mouseX, int mouseY, int button) {
    }

    default void onKeyTyped(char character, int keyCode) {
    }

    default boolean keyPressed(int keyCode) {
        return false;
    }

    default boolean keyReleased(int keyCode) {
        return false;
    }

    default boolean charTyped(char codePoint) {
        return false;
    }

    default void mouseScrolled(int scroll) {
    }

    default void mouseDrag(int mouseX, int mouseY, int mouseButton, long timeSinceLastClick) {
    }

    default void mouseReleased(int mouseX, int mouseY, int button) {
    }

    default boolean isFocused() {
        return false;
    }

    default void setFocused(boolean focused) {
    }

    @Nullable
    default ComponentPath nextFocusPath(FocusNavigationEvent navigationEvent) {
        // Only an active, visible element that is not yet focused offers itself as a
        // single-element path. A focused element returns null, and so does a hidden or inactive
        // one.
        return isActive() && isVisible() ? (isFocused() ? null : ComponentPath.leaf(this)) : null;
    }

    default boolean isMouseOver(int mouseX, int mouseY) {
        // Bounds are half-open: with x 10 and width 20, mouseX 10 through 29 hits and 30 misses.
        return mouseX >= getX() && mouseX < getX() + getWidth() && mouseY >= getY() && mouseY < getY() + getHeight();
    }

    default ScreenRectangle getRectangle() {
        return ScreenRectangle.empty();
    }
}
