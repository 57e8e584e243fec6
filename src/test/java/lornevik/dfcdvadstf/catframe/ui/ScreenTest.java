/*
 * Drives a Screen subclass holding three logging Probe buttons through UiTestClient's synthetic
 * mouse and key events. The tests check draw order, how clicks, drags, releases, scrolls and keys
 * are routed, Tab focus order, the pause flag, the rebuild on resize, and Escape. Probe and
 * TestScreen.init both append to the shared log, which the tests compare with expected lists. Key
 * events take effect when func_146269_k runs, which is why each batch of keys ends with that call.
 */
package lornevik.dfcdvadstf.catframe.ui;

import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.click;
import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.key;
import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.mouse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lornevik.dfcdvadstf.catframe.ui.components.Button;
import lornevik.dfcdvadstf.catframe.ui.screens.Screen;

import net.minecraft.client.Minecraft;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class ScreenTest {
    private static Minecraft mc;
    private final List<String> log = new ArrayList<>();
    private TestScreen screen;

    @BeforeClass
    public static void boot() {
        mc = UiTestClient.boot();
    }

    @Before
    public void open() {
        screen = new TestScreen();
        mc.func_147108_a(screen);
        // Opening the screen has already logged an init line, so the log is cleared to give each
        // test an empty start.
        log.clear();
    }

    /** A button that logs what reaches it. */
    private final class Probe extends Button {
        private final String name;

        Probe(String name, int y) {
            // The press action logs the button's message, so "pressed" entries appear only when
            // Button itself fires. That happens on a left click or on a key Button takes, such as
            // Space or Enter.
            super(10, y, 100, 20, Text.literal(name), b -> log.add(b.getMessage().getString() + " pressed"));
            this.name = name;
        }

        @Override
        public void mouseReleased(int x, int y, int button) {
            log.add(name + " released " + button);
        }

        @Override
        public void mouseDrag(int x, int y, int button, long time) {
            log.add(name + " dragged");
        }

        @Override
        public void mouseScrolled(int scroll) {
            log.add(name + " scrolled " + scroll);
        }

        @Override
        public boolean keyPressed(int keyCode) {
            log.add(name + " keyPressed " + keyCode);
            // This defers to Button so Space still presses the probe. Because Button takes that
            // key, no charTyped follows it.
            return super.keyPressed(keyCode);
        }

        @Override
        public boolean keyReleased(int keyCode) {
            log.add(name + " keyReleased " + keyCode);
            // Returning false leaves these events unconsumed, so the screen goes on to its other
            // steps for the same key.
            return false;
        }

        @Override
        public boolean charTyped(char c) {
            log.add(name + " charTyped " + c);
            return false;
        }

        @Override
        public void onKeyTyped(char c, int keyCode) {
            log.add(name + " onKeyTyped " + keyCode);
        }
    }

    private final class TestScreen extends Screen {
        Probe a;
        Probe b;
        Probe c;
        boolean pause;
        boolean focusB;

        TestScreen() {
            super("Test");
        }

        @Override
        protected void init() {
            // Logs the width so the resize check can see that init ran again with the new size.
            log.add("init " + this.field_146294_l);
            a = addRenderableWidget(new Probe("A", 10));
            b = addRenderableWidget(new Probe("B", 40));
            c = addRenderableWidget(new Probe("C", 70));
        }

        @Override
        protected void setInitialFocus() {
            // Sets a starting focus only when focusB is set. Otherwise the screen opens with
            // nothing focused.
            if (focusB) setInitialFocus(b);
        }

        @Override
        public boolean isPauseScreen() {
            return pause;
        }
    }

    /**
     * Renders once and keeps only the text of each recorded draw call, in call order.
     */
    private List<String> drawnTexts() {
        mc.field_71466_p.drawn.clear();
        screen.func_73863_a(0, 0, 0.0F);
        List<String> texts = new ArrayList<>();
        for (Object[] d : mc.field_71466_p.drawn) {
            texts.add((String) d[0]);
        }
        return texts;
    }

    @Test
    public void screenDrawsInOrderRoutesInputAndFocusAndRebuildsOnResize() {
        // Widgets draw in the order they were added.
        assertEquals(Arrays.asList("A", "B", "C"), drawnTexts());
        // With nothing focused, a key reaches no probe and leaves the log empty.
        key(30, 'a');
        screen.func_146269_k();
        assertTrue(log.isEmpty());

        // The drag and its release stay with B after the mouse has left it; each key reaches B once
        // along each path; a key B takes, or one without a character, gives no charTyped.
        mouse(screen, 20, 45, 0, true, 0);
        // A move with no button while B is held counts as B's drag. The scroll of -120 over A
        // reaches A as -1.
        mouse(screen, 200, 200, -1, false, 0);
        mouse(screen, 200, 200, 0, false, 0);
        mouse(screen, 20, 15, -1, false, -120);
        key(30, 'a');
        key(Keyboard.KEY_SPACE, ' ');
        key(Keyboard.KEY_UP, '\0');
        screen.func_146269_k();
        assertEquals(Arrays.asList("B pressed", "B dragged", "B released 0", "A scrolled -1",
                "B keyPressed 30", "B charTyped a", "B onKeyTyped 30", "B keyReleased 30",
                "B keyPressed 57", "B pressed", "B onKeyTyped 57", "B keyReleased 57",
                "B keyPressed 200", "B onKeyTyped 200", "B keyReleased 200"), log);

        // From B, Tab moves focus to C. Then Shift+Tab moves back to B and Shift+Tab again to A.
        key(Keyboard.KEY_TAB, '\t');
        Keyboard.pushEvent(Keyboard.KEY_LSHIFT, '\0', true);
        key(Keyboard.KEY_TAB, '\t');
        key(Keyboard.KEY_TAB, '\t');
        Keyboard.pushEvent(Keyboard.KEY_LSHIFT, '\0', false);
        screen.func_146269_k();
        assertTrue(screen.a.isFocused() && !screen.b.isFocused() && !screen.c.isFocused());
        assertSame(screen.a, screen.getFocused());

        // func_73868_f returns whatever isPauseScreen gives, so flipping pause changes it at once.
        assertFalse(screen.func_73868_f());
        screen.pause = true;
        assertTrue(screen.func_73868_f());

        Probe oldA = screen.a;
        log.clear();
        // A resize to 300 by 200 runs init once with width 300. It replaces all three children
        // with new probes and clears the focus.
        screen.func_146280_a(mc, 300, 200);
        assertEquals(Arrays.asList("init 300"), log);
        assertEquals(3, screen.children().size());
        assertFalse(screen.children().contains(oldA));
        assertNull(screen.getFocused());
        // An initial focus is the screen's own: Enter presses it and Tab goes on from it.
        screen.focusB = true;
        screen.func_146280_a(mc, 300, 200);
        log.clear();
        key(Keyboard.KEY_RETURN, '\r');
        key(Keyboard.KEY_TAB, '\t');
        screen.func_146269_k();
        assertTrue(log.contains("B pressed"));
        assertSame(screen.c, screen.getFocused());

        key(Keyboard.KEY_ESCAPE, '\0');
        screen.func_146269_k();
        // With no parent, Escape leaves no screen open.
        assertNull(mc.field_71462_r);
    }

    @Test
    public void hiddenAndInactiveWidgetsAreSkippedARightClickOnlyFocusesAndTabWrapsRound() {
        // A hidden B is not drawn. Clicks on B, whether hidden or inactive, log nothing and focus
        // nothing.
        screen.b.setVisible(false);
        assertEquals(Arrays.asList("A", "C"), drawnTexts());
        click(screen, 20, 45, 0);
        screen.b.setVisible(true);
        screen.b.setActive(false);
        click(screen, 20, 45, 0);
        assertNull(screen.getFocused());

        // Not dragging: a right click focuses A without pressing it, and its release goes to the
        // widget under the mouse.
        mouse(screen, 20, 15, 1, true, 0);
        // The press at y 15 is over A and the release at y 75 is over C.
        mouse(screen, 20, 75, 1, false, 0);
        screen.func_146269_k();
        assertEquals(Arrays.asList("C released 1"), log);
        assertSame(screen.a, screen.getFocused());

        // Tab skips the inactive B, going from A to C and then wrapping back to A. Shift+Tab from
        // A wraps back to C.
        key(Keyboard.KEY_TAB, '\t');
        screen.func_146269_k();
        assertSame(screen.c, screen.getFocused());
        key(Keyboard.KEY_TAB, '\t');
        screen.func_146269_k();
        assertSame(screen.a, screen.getFocused());
        Keyboard.pushEvent(Keyboard.KEY_LSHIFT, '\0', true);
        key(Keyboard.KEY_TAB, '\t');
        Keyboard.pushEvent(Keyboard.KEY_LSHIFT, '\0', false);
        screen.func_146269_k();
        assertSame(screen.c, screen.getFocused());
    }
}
