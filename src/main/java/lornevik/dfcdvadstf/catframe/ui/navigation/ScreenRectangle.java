package lornevik.dfcdvadstf.catframe.ui.navigation;

/**
 * An area of the screen in GUI pixels.
 */
public final class ScreenRectangle {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public ScreenRectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * A new zero-size rectangle at the origin on every call.
     */
    public static ScreenRectangle empty() {
        return new ScreenRectangle(0, 0, 0, 0);
    }
}
