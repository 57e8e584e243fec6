/*
 * Checks a confirmation screen against a parent GuiScreen that records each yes/no callback as
 * "result id" in answers. One shared test client is booted per class. Before each test a fresh
 * Parent is opened, so the screen always has a parent to go back to. The draw helper renders once
 * and returns the text calls the test font recorded, each read as {text, x, y, ...}.
 */
package lornevik.dfcdvadstf.catframe.ui;

import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.click;
import static lornevik.dfcdvadstf.catframe.ui.UiTestClient.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lornevik.dfcdvadstf.catframe.ui.screens.ConfirmScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiYesNoCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class ConfirmScreenTest {
    private static final String MESSAGE = "Delete the world named Alpha and every backup of it? This cannot be undone later";

    private static Minecraft mc;
    private final List<String> answers = new ArrayList<>();
    private Parent parent;

    @BeforeClass
    public static void boot() {
        mc = UiTestClient.boot();
    }

    private final class Parent extends GuiScreen implements GuiYesNoCallback {
        @Override
        public void func_73878_a(boolean result, int id) {
            answers.add(result + " " + id);
        }
    }

    @Before
    public void setUp() {
        parent = new Parent();
        mc.func_147108_a(parent);
    }

    /**
     * The font's record is cleared first, so the indexes into the returned list count only this
     * frame's texts.
     */
    private List<Object[]> draw(ConfirmScreen screen) {
        mc.field_71466_p.drawn.clear();
        screen.func_73863_a(0, 0, 0.0F);
        return mc.field_71466_p.drawn;
    }

    @Test
    public void confirmScreenWrapsCentresReportsEachAnswerAndEscapesToTheParent() {
        ConfirmScreen screen = new ConfirmScreen(parent, MESSAGE, "Detail", 7);
        mc.func_147108_a(screen);
        List<Object[]> drawn = draw(screen);
        StringBuilder joined = new StringBuilder();
        // Exactly two wrapped lines come before the detail at index 2. Each must be at most 427 -
        // 40 = 387 pixels wide, centred on x 213 within one pixel, and drawn on row 70 or 79.
        // Joined with a space, they rebuild MESSAGE.
        for (int i = 0; i < 2; i++) {
            String line = (String) drawn.get(i)[0];
            int width = mc.field_71466_p.func_78256_a(line);
            assertTrue(width <= 427 - 40);
            assertEquals(427 / 2, (Integer) drawn.get(i)[1] + width / 2, 1);
            assertEquals(70 + 9 * i, drawn.get(i)[2]);
            joined.append(i == 0 ? "" : " ").append(line);
        }
        assertEquals(MESSAGE, joined.toString());
        assertEquals(Arrays.asList("Detail", 90), Arrays.asList(drawn.get(2)[0], drawn.get(2)[2]));
        assertEquals(Arrays.asList("Yes", "No"), Arrays.asList(drawn.get(3)[0], drawn.get(4)[0]));

        // The clicks at x 200 and x 360 on row 140 answer Yes and then No. Enter after them gives
        // a third answer, false; all three carry id 7.
        click(screen, 200, 140, 0);
        click(screen, 360, 140, 0);
        key(Keyboard.KEY_RETURN, '\r');
        screen.func_146269_k();
        assertEquals(Arrays.asList("true 7", "false 7", "false 7"), answers);

        // With a null detail only three texts are drawn, so the message and the two given labels
        // sit at indexes 0 to 2.
        screen = new ConfirmScreen(parent, Text.literal("Sure?"), null, Text.literal("Go"), Text.literal("Stay"), 3);
        mc.func_147108_a(screen);
        drawn = draw(screen);
        assertEquals(Arrays.asList("Sure?", "Go", "Stay"), Arrays.asList(drawn.get(0)[0], drawn.get(1)[0], drawn.get(2)[0]));
        click(screen, 100, 140, 0);
        assertEquals("true 3", answers.get(3));
        // Escape returns to the parent without an answer, so the list stays at four.
        key(Keyboard.KEY_ESCAPE, '\0');
        screen.func_146269_k();
        assertSame(parent, mc.field_71462_r);
        assertEquals(4, answers.size());
    }

    @Test
    public void disabledButtonsStayInactiveForTheTicksAcrossAResize() {
        ConfirmScreen screen = new ConfirmScreen(parent, "Sure?", null, 1);
        mc.func_147108_a(screen);
        // A count of 2 ignores the first click, and still ignores one after a single tick and a
        // resize to 427 by 240. Only after the second tick does the click at x 100 answer true. A
        // negative count leaves the buttons active, so the click at x 300 answers false.
        screen.disableButtons(2);
        click(screen, 100, 140, 0);
        screen.func_73876_c();
        screen.func_146280_a(mc, 427, 240);
        click(screen, 100, 140, 0);
        assertTrue(answers.isEmpty());
        screen.func_73876_c();
        click(screen, 100, 140, 0);
        screen.disableButtons(-5);
        click(screen, 300, 140, 0);
        assertEquals(Arrays.asList("true 1", "false 1"), answers);
    }
}
