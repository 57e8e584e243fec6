// Stand-in for FML 1.7.10's cpw.mods.fml.common.eventhandler.EventBus (host loader; not served).
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the {@link SubscribeEvent} methods of registered objects whose one parameter accepts the
 * posted event, in registration order; a cancelled event reaches no further listener.
 */
public class EventBus {

    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public synchronized void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                // Anonymous and nested listener classes are not public themselves.
                m.setAccessible(true);
                // Registration order; FML sorts by priority first.
                listeners.add(new Object[]{target, m});
            }
        }
    }

    public synchronized void unregister(Object target) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[0] == target) listeners.remove(i);
        }
    }

    /** Returns true when the event was cancelled. */
    public boolean post(Event event) {
        List<Object[]> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<Object[]>(listeners);
        }
        for (Object[] l : snapshot) {
            Method m = (Method) l[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            // Stops once cancelled; FML still calls listeners that receive cancelled events.
            if (event.isCanceled()) break;
            try {
                m.invoke(l[0], event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
