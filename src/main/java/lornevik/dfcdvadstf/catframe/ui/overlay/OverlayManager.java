package lornevik.dfcdvadstf.catframe.ui.overlay;

/**
 * The overlays drawn above screens. CatFrame opens none, so none pauses the game.
 */
public final class OverlayManager {
    public static final OverlayManager INSTANCE = new OverlayManager();

    private OverlayManager() {
    }

    /**
     * True while a shown overlay asks to pause the single-player game.
     */
    public boolean isPausingGame() {
        // Always false, since no overlay is ever shown to ask for a pause.
        return false;
    }
}
