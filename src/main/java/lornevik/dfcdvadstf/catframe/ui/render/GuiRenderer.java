/*
 * Empty renderer; both its constructor and close do nothing, so try-with-resources on it has no
 * effect.
 */
package lornevik.dfcdvadstf.catframe.ui.render;

public class GuiRenderer implements AutoCloseable {
    public GuiRenderer() {
    }

    @Override
    public void close() throws Exception {
    }
}
