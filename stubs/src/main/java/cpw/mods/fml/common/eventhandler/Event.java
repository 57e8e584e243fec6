// Stand-in for FML 1.7.10's cpw.mods.fml.common.eventhandler.Event (host loader; not served).
package cpw.mods.fml.common.eventhandler;

/** Base of every bus event; an event class or a superclass marked {@link Cancelable} can be cancelled. */
public class Event {

    private boolean canceled;

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalArgumentException("Attempted to cancel an uncancelable event");
        }
        canceled = cancel;
    }
}
