package lornevik.dfcdvadstf.catframe.ui.navigation;

/**
 * A request to move the keyboard focus.
 */
public interface FocusNavigationEvent {
    /**
     * Tab (forward) or Shift+Tab (backward) through the elements in list order.
     */
    final class TabNavigation implements FocusNavigationEvent {
        private final boolean forward;

        /**
         * True for Tab, false for Shift+Tab, as ScreenKeyboardInput passes it.
         */
        public TabNavigation(boolean forward) {
            this.forward = forward;
        }

        public boolean isForward() {
            return this.forward;
        }
    }
}
