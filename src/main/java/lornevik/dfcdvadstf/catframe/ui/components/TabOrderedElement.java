package lornevik.dfcdvadstf.catframe.ui.components;

/**
 * Marks an element that Tab navigation can reach; elements are visited in the order their
 * container lists them.
 */
public interface TabOrderedElement {
}
