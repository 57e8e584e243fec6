// Stand-in for LWJGL 2's org.lwjgl.input.Mouse (the mouse device; not served).
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The mouse as an event queue, in display coordinates with y going up. A run or a test pushes
 * events with {@link #pushEvent}; the game loop drains them with {@link #next()}.
 */
public class Mouse {

    private static final Deque<int[]> QUEUE = new ArrayDeque<>();
    private static int[] current = {0, 0, -1, 0, 0};

    /**
     * Stand-in only: queues a move to (x, y), a press or release of {@code button} (-1 for none)
     * and a wheel turn.
     */
    public static void pushEvent(int x, int y, int button, boolean down, int dwheel) {
        QUEUE.add(new int[] {x, y, button, down ? 1 : 0, dwheel});
    }

    /** Moves to the next queued event; false when none is left. */
    public static boolean next() {
        int[] event = QUEUE.poll();
        if (event == null) {
            return false;
        }
        current = event;
        return true;
    }

    public static int getEventX() {
        return current[0];
    }

    public static int getEventY() {
        return current[1];
    }

    public static int getEventButton() {
        return current[2];
    }

    public static boolean getEventButtonState() {
        return current[3] != 0;
    }

    public static int getEventDWheel() {
        return current[4];
    }
}
