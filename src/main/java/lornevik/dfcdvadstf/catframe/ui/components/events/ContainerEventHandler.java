package lornevik.dfcdvadstf.catframe.ui.components.events;

import lornevik.dfcdvadstf.catframe.ui.navigation.FocusNavigationEvent;

import java.util.List;

import javax.annotation.Nullable;

/**
 * An element holding child elements: mouse events go to the child under the mouse (or, while
 * dragging, to the focused child) and key events to the focused child, never back to the container
 * itself.
 */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    @Nullable
    GuiEventListener getFocused();

    void setFocused(@Nullable GuiEventListener focused);

    boolean isDragging();

    void setDragging(boolean dragging);

    /**
     * A container counts as focused while one of its children holds the focus.
     */
    @Override
    default boolean isFocused() {
        return this.getFocused() != null;
    }

    /**
     * Losing the focus clears the focused child; gaining it leaves the choice of child to the
     * focus path.
     */
    @Override
    default void setFocused(boolean focused) {
        if (!focused) {
            // The cast picks the child overload; null clears the focused child.
            this.setFocused((GuiEventListener) null);
        }
    }

    /**
     * The first visible and active child whose bounds hold the point, in list order; hidden and
     * inactive children take no mouse input.
     */
    @Nullable
    default GuiEventListener getChildAt(int mouseX, int mouseY) {
        for (GuiEventListener child : this.children()) {
            if (child.isVisible() && child.isActive() && child.isMouseOver(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Focuses the child under the mouse and hands it the click; a left click starts a drag.
     */
    default void dispatchMouseClicked(int mouseX, int mouseY, int button) {
        GuiEventListener child = this.getChildAt(mouseX, mouseY);
        if (child != null) {
            // Focus moves before the click is delivered, so the child already counts as focused
            // when it handles it.
            this.setFocused(child);
            if (button == 0) {
                // From here on, drags and the left release go to the focused child even when the
                // mouse leaves it.
                this.setDragging(true);
            }
            child.onMouseClicked(mouseX, mouseY, button);
        }
    }

    /**
     * A left release ends the drag on the child it started on, even when the mouse has left it;
     * other releases go to the child under the mouse.
     */
    default void dispatchMouseReleased(int mouseX, int mouseY, int button) {
        // Read before the drag flag is cleared below. Clearing it first would send the release to
        // the child under the mouse instead.
        GuiEventListener child = this.isDragging() ? this.getFocused() : this.getChildAt(mouseX, mouseY);
        if (button == 0) {
            this.setDragging(false);
        }
        if (child != null) {
            child.mouseReleased(mouseX, mouseY, button);
        }
    }

    default void dispatchMouseDragged(int mouseX, int mouseY, int button, long timeSinceLastClick) {
        // Without a drag, for example with another button held, the child under the mouse gets it.
        GuiEventListener child = this.isDragging() ? this.getFocused() : this.getChildAt(mouseX, mouseY);
        if (child != null) {
            child.mouseDrag(mouseX, mouseY, button, timeSinceLastClick);
        }
    }

    default void dispatchMouseScrolled(int mouseX, int mouseY, int scroll) {
        // Scrolling goes to the hovered child, not the focused one.
        GuiEventListener child = this.getChildAt(mouseX, mouseY);
        if (child != null) {
            child.mouseScrolled(scroll);
        }
    }

    default void dispatchKeyTyped(char typedChar, int keyCode) {
        GuiEventListener focused = this.getFocused();
        if (focused != null) {
            focused.onKeyTyped(typedChar, keyCode);
        }
    }

    default boolean dispatchKeyPressed(int keyCode) {
        GuiEventListener focused = this.getFocused();
        // False when nothing is focused, so the caller may handle the key itself.
        return focused != null && focused.keyPressed(keyCode);
    }

    default boolean dispatchKeyReleased(int keyCode) {
        GuiEventListener focused = this.getFocused();
        return focused != null && focused.keyReleased(keyCode);
    }

    default boolean dispatchCharTyped(char codePoint) {
        GuiEventListener focused = this.getFocused();
        return focused != null && focused.charTyped(codePoint);
    }

    /**
     * The path to the next child that takes the focus in the event's direction: first inside the
     * focused child, then among the children after (or before) it. Null at the end of the list.
     */
    @Nullable
    default ComponentPath nextFocusPathInContainer(FocusNavigationEvent event) {
        List<? extends GuiEventListener> children = this.children();
        GuiEventListener focused = this.getFocused();
        if (focused != null) {
            // A nested container gets the first try, so Tab moves through its children before
            // leaving it.
            ComponentPath inner = focused.nextFocusPath(event);
            if (inner != null) {
                return ComponentPath.path(this, inner);
            }
        }
        // Only a backward Tab steps backward; every other event goes forward.
        int step = !(event instanceof FocusNavigationEvent.TabNavigation) || ((FocusNavigationEvent.TabNavigation) event).isForward() ? 1 : -1;
        // With nothing focused the walk starts at the near end, e.g. backward over three children
        // starts at index 2.
        int start = focused != null ? children.indexOf(focused) + step : step > 0 ? 0 : children.size() - 1;
        // No wrap-around: running off either end returns null, which lets an outer container move
        // on.
        for (int i = start; i >= 0 && i < children.size(); i += step) {
            ComponentPath path = children.get(i).nextFocusPath(event);
            if (path != null) {
                return ComponentPath.path(this, path);
            }
        }
        return null;
    }
}
