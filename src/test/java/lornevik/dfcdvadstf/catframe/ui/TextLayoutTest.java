/*
 * Checks text layout against the test client's recording font. MultiLineTextWidget is checked for
 * wrapping, carried colour codes, row limits, centring and resizing. StringSplitter is checked for
 * styled width, head and tail cuts, line breaks and word positions. FontHelper is checked for
 * drawn colour, style merging, translation and measured width. The widths in the asserts imply
 * 6-pixel letters, a 4-pixel space, one extra pixel for bold, and 9-pixel rows.
 */
package lornevik.dfcdvadstf.catframe.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import lornevik.dfcdvadstf.catframe.ui.Style.TextFormat;
import lornevik.dfcdvadstf.catframe.ui.components.FontHelper;
import lornevik.dfcdvadstf.catframe.ui.components.MultiLineTextWidget;

import net.minecraft.client.Minecraft;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextLayoutTest {
    /**
     * Styles that each set a single legacy code, plus one combining blue and italic, used as text
     * styles or as base styles.
     */
    private static final Style RED = Style.EMPTY.applyLegacyFormat(TextFormat.RED);
    private static final Style BOLD = Style.EMPTY.applyLegacyFormat(TextFormat.BOLD);
    private static final Style BLUE_ITALIC = Style.EMPTY.applyLegacyFormat(TextFormat.BLUE).applyLegacyFormat(TextFormat.ITALIC);

    private static Minecraft mc;

    @BeforeClass
    public static void boot() {
        mc = UiTestClient.boot();
    }

    @Before
    public void clearDrawn() {
        // Every test reads draw calls by index from the start of the shared record, so it is
        // emptied first.
        mc.field_71466_p.drawn.clear();
    }

    private static Object[] drawn(int index) {
        return mc.field_71466_p.drawn.get(index);
    }

    @Test
    public void multiLineWidgetWrapsCarriesColoursLimitsRowsCentresAndFollowsItsText() {
        MultiLineTextWidget widget = new MultiLineTextWidget(5, 7, Text.literal("aaaa \u00a7cbbbb cc"));
        widget.setMaxWidth(60);
        // The width is the longest wrapped line: "aaaa bbbb" is 24 + 4 + 24 = 52, within the limit
        // of 60. Two lines make a height of 2 × 9 = 18.
        assertEquals(52, widget.getWidth());
        assertEquals(18, widget.getHeight());
        widget.setCentered(true);
        widget.extractRenderState(GuiGraphicsExtractor.getInstance(), 0, 0, 0.0F);
        assertArrayEquals(new Object[] {"aaaa \u00a7cbbbb", 5, 7, 0xFFFFFFFF}, drawn(0));
        // The colour code carries to the next line, which is centred in the 52-pixel width.
        assertArrayEquals(new Object[] {"\u00a7ccc", 5 + 20, 16, 0xFFFFFFFF}, drawn(1));

        // A single row drops the second line and ends the first with "..." instead, so the height
        // becomes 9.
        widget.setMaxRows(1);
        assertEquals(9, widget.getHeight());
        mc.field_71466_p.drawn.clear();
        widget.extractRenderState(GuiGraphicsExtractor.getInstance(), 0, 0, 0.0F);
        assertEquals("aaaa \u00a7cbbb...", drawn(0)[0]);

        // A new message resizes the widget: "hi" is 8 wide on one 9-pixel row.
        widget.setMessage(Text.literal("hi"));
        assertEquals(8, widget.getWidth());
        assertEquals(9, widget.getHeight());
    }

    @Test
    public void stringSplitterMeasuresCutsAndBreaksByStyledWidth() {
        StringSplitter splitter = StringSplitter.forFont(mc.field_71466_p);
        // A colour code or RESET clears bold.
        assertEquals(7 + 6 + 7 + 6, splitter.stringWidth("\u00a7la\u00a7cb\u00a7lc\u00a7rd"), 0.0F);
        // With 6-pixel letters, 12 pixels hold "ab". The tail cut keeps the colour code in front
        // of the letters it keeps.
        assertEquals("ab", splitter.plainHeadByWidth("abc", 12, Style.EMPTY));
        assertEquals("\u00a7ccd", splitter.plainTailByWidth("ab\u00a7ccd", 12, Style.EMPTY));
        // Bold from the start: four 6-pixel "f"s, of which only two fit in 17.
        assertEquals("ff", splitter.plainTailByWidth("ffff", 17, BOLD));
        // "hello" is 30 pixels wide, and adding " world" passes 40, so the break falls at index 5,
        // the space.
        assertEquals(5, splitter.findLineBreak("hello world", 40, Style.EMPTY));
        // A newline always splits, even when the whole text would fit in the width.
        assertEquals(Arrays.asList("ab", "cd"), splitter.splitLines("ab\ncd", 100, Style.EMPTY));
        // Bold letters are 7 wide, so 14 holds two per line. Each line repeats the red base and
        // the bold of the text as §c§l.
        assertEquals(Arrays.asList("\u00a7c\u00a7lab", "\u00a7c\u00a7lc"), splitter.splitLines(Text.literal("abc", BOLD), 14, RED));
        // Two words forward from 0, passing the double space, lands at 9, the start of "three".
        // One word back from 9 lands at 4, the start of "two".
        assertEquals(9, StringSplitter.getWordPosition("one two  three", 2, 0, true));
        assertEquals(4, StringSplitter.getWordPosition("one two  three", -1, 9, true));
    }

    @Test
    public void textAndFontHelperDrawInTheTextColourAtFullAlphaAndMeasure() {
        // draw returns the x after the text: 5 + 8 for "Hi" + 1 = 14. The colour is red at full
        // alpha.
        assertEquals(5 + 8 + 1, FontHelper.draw(Text.literal("Hi", RED), 5, 6));
        assertArrayEquals(new Object[] {"\u00a7cHi", 5, 6, 0xFFFF5555}, drawn(0));
        FontHelper.drawTranslatable("commands.generic.usage", 0, 0, Style.EMPTY.applyLegacyFormat(TextFormat.GREEN), "/x");
        assertArrayEquals(new Object[] {"\u00a7aUsage: /x", 0, 0, 0xFF55FF55}, drawn(1));
        // A bold text over a blue italic base draws with all three codes and the base's colour. A
        // text with its own colour keeps red over that base.
        FontHelper.draw(Text.literal("Hi", BOLD), 0, 0, BLUE_ITALIC);
        assertArrayEquals(new Object[] {"\u00a79\u00a7l\u00a7oHi", 0, 0, 0xFF5555FF}, drawn(2));
        FontHelper.draw(Text.literal("Hi", RED), 0, 0, BLUE_ITALIC);
        assertEquals(0xFFFF5555, drawn(3)[3]);
        assertEquals(18, FontHelper.width(Text.translatable("gui.yes")));
        assertEquals("No", Text.translatable("gui.no").getFormattedString());
    }
}
