/*
 * Describes a tab with a title, extra narration text, a visitor over its child listeners, and a
 * layout call that receives its screen area.
 */
package lornevik.dfcdvadstf.catframe.ui.components.tab;

import lornevik.dfcdvadstf.catframe.ui.Text;
import lornevik.dfcdvadstf.catframe.ui.components.events.GuiEventListener;
import lornevik.dfcdvadstf.catframe.ui.navigation.ScreenRectangle;

import java.util.function.Consumer;

public interface Tab {
    Text getTabTitle();

    Text getTabExtraNarration();

    void visitChildren(Consumer<GuiEventListener> consumer);

    void doLayout(ScreenRectangle screenRectangle);
}
