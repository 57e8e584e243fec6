package lornevik.dfcdvadstf.catframe.ui.components.events;

import lornevik.dfcdvadstf.catframe.ui.navigation.FocusNavigationEvent;

import javax.annotation.Nullable;

import org.lwjgl.input.Keyboard;

/**
 * Turns the current LWJGL keyboard event into calls on a component tree: Tab and Shift+Tab move
 * the focus, a press goes to keyPressed and then, unless taken, its character to charTyped, and a
 * release goes to keyReleased.
 *
 * <p>These are the only calls a key event makes on the tree's keyPressed/charTyped/keyReleased;
 * the GuiScreen keyTyped path that runs after it reaches widgets through onKeyTyped alone.
 */
public final class ScreenKeyboardInput {
    private ScreenKeyboardInput() {
    }

    public static void handleCurrentEvent(@Nullable GuiEventListener root) {
        if (root == null) {
            return;
        }
        int keyCode = Keyboard.getEventKey();
        // Releases go to keyReleased for every key, Tab included, and never reach the press
        // branches.
        if (!Keyboard.getEventKeyState()) {
            root.keyReleased(keyCode);
        } else if (keyCode == Keyboard.KEY_TAB) {
            moveFocus(root, !(Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)));
        } else if (!root.keyPressed(keyCode) && !Character.isISOControl(Keyboard.getEventCharacter())) {
            root.charTyped(Keyboard.getEventCharacter());
        }
    }

    /**
     * Focuses the next element in the direction; past the last one the focus wraps round to the
     * first (or, going back, the last).
     */
    private static void moveFocus(GuiEventListener root, boolean forward) {
        FocusNavigationEvent event = new FocusNavigationEvent.TabNavigation(forward);
        ComponentPath path = root.nextFocusPath(event);
        // Past the end nothing is found, and clearing the focus lets the search start again from
        // the first or last element.
        if (path == null && root instanceof ContainerEventHandler) {
            ((ContainerEventHandler) root).setFocused((GuiEventListener) null);
            path = root.nextFocusPath(event);
        }
        if (path != null) {
            path.applyFocus(true);
        }
    }
}
