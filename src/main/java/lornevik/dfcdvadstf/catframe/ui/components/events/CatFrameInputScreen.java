package lornevik.dfcdvadstf.catframe.ui.components.events;

import javax.annotation.Nullable;

/**
 * A screen that hands its input to a CatFrame component tree.
 */
public interface CatFrameInputScreen {
    /**
     * The listener that keyboard events are dispatched to, or null for none.
     */
    @Nullable
    GuiEventListener getEventRoot();

    /**
     * True when the screen dispatches keyboard events to its tree itself, so an outside keyboard
     * hook must not dispatch them a second time.
     */
    boolean handlesKeyboardDispatchInternally();
}
