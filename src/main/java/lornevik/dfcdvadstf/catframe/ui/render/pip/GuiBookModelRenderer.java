/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package lornevik.dfcdvadstf.catframe.ui.render.pip;

public class GuiBookModelRenderer {
}
