package lornevik.dfcdvadstf.catframe.ui.components.events;

import javax.annotation.Nullable;

/**
 * The chain of elements from a container down to the element that should take the focus.
 */
public final class ComponentPath {
    private final GuiEventListener component;
    @Nullable
    private final ComponentPath child;

    private ComponentPath(GuiEventListener component, @Nullable ComponentPath child) {
        this.component = component;
        this.child = child;
    }

    public static ComponentPath leaf(GuiEventListener component) {
        return new ComponentPath(component, null);
    }

    public static ComponentPath path(ContainerEventHandler container, ComponentPath child) {
        return new ComponentPath(container, child);
    }

    /**
     * Focuses (or unfocuses) every element on the path; each container points its focused child
     * at the next element, and the leaf gets the focus itself.
     */
    public void applyFocus(boolean focused) {
        if (this.child == null) {
            // Only the leaf stores its own flag; containers count as focused through their focused
            // child.
            this.component.setFocused(focused);
            return;
        }
        ((ContainerEventHandler) this.component).setFocused(focused ? this.child.component : null);
        // Each parent is pointed before its child is set, top down.
        this.child.applyFocus(focused);
    }
}
