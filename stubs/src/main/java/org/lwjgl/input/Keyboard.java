// Stand-in for LWJGL 2's org.lwjgl.input.Keyboard (the keyboard device; not served).
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The keyboard as an event queue. Nothing types here: a run or a test pushes events with
 * {@link #pushEvent}, and the game loop drains them with {@link #next()}.
 */
public class Keyboard {

    public static final int KEY_ESCAPE = 1;
    public static final int KEY_TAB = 15;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_SPACE = 57;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_DOWN = 208;

    private static final Deque<Object[]> QUEUE = new ArrayDeque<>();
    private static final boolean[] DOWN = new boolean[256];
    private static Object[] current = {0, '\0', false};

    /** Stand-in only: queues a key press ({@code down}) or release, as the device would. */
    public static void pushEvent(int key, char character, boolean down) {
        QUEUE.add(new Object[] {key, character, down});
    }

    /** Moves to the next queued event; false when none is left. */
    public static boolean next() {
        Object[] event = QUEUE.poll();
        if (event == null) {
            return false;
        }
        current = event;
        // Key state changes only as events are drained, unlike LWJGL, whose isKeyDown follows the
        // device on each poll.
        DOWN[getEventKey() & 255] = getEventKeyState();
        return true;
    }

    public static int getEventKey() {
        return (Integer) current[0];
    }

    public static char getEventCharacter() {
        return (Character) current[1];
    }

    public static boolean getEventKeyState() {
        return (Boolean) current[2];
    }

    public static boolean isKeyDown(int key) {
        return DOWN[key & 255];
    }
}
