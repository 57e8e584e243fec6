/*
 * Builds the widget's display lines from its message, wrapped to maxWidth when that is positive,
 * then cut to maxRows with "..." added to the last kept line. Lines and width are cached.
 * setMessage, setMaxWidth and setMaxRows mark the cache dirty. getWidth, getHeight and
 * renderWidget each call reflow first, so the layout is recomputed lazily the first time it is
 * needed after a change. Height is the line count times the font's line height.
 */
package lornevik.dfcdvadstf.catframe.ui.components;

import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;
import lornevik.dfcdvadstf.catframe.ui.StringSplitter;
import lornevik.dfcdvadstf.catframe.ui.Style;
import lornevik.dfcdvadstf.catframe.ui.Text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;

/**
 * 多行文本控件,可选宽度换行与最大行数截断。
 * <p>不设最大行数时完整显示;设定后超出部分以省略号收尾。
 * 行布局结果缓存,仅在影响布局的属性变化时重算。</p>
 */
public class MultiLineTextWidget extends AbstractStringWidget {

    private static final String ELLIPSIS = "...";
    private static final int DEFAULT_COLOR = 16777215;

    private final StringSplitter splitter;

    /** 换行宽度,0 或负数表示不换行。 */
    private int maxWidth;
    /** 最大行数,0 或负数表示不限制。 */
    private int maxRows;
    private boolean centered;

    // 布局缓存:任一布局属性变化时置脏
    private boolean cacheDirty = true;
    /**
     * Valid only while cacheDirty is false; reflow refreshes it together with cachedLines.
     */
    private int cachedWidth;
    @Nullable
    private List<String> cachedLines;

    /**
     * 构造控件,位置初始化为 (0, 0),尺寸由内容决定。
     */
    public MultiLineTextWidget(Text message) {
        this(0, 0, message);
    }

    /**
     * 构造控件,尺寸由内容决定。
     */
    public MultiLineTextWidget(int x, int y, Text message) {
        super(x, y, 0, 0, message, Minecraft.func_71410_x().field_71466_p);
        this.splitter = StringSplitter.forFont(getFont());
    }

    @Override
    public void setMessage(Text message) {
        super.setMessage(message);
        this.cacheDirty = true;
    }

    /**
     * 设置换行宽度,0 或负数表示不换行。
     */
    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        this.cacheDirty = true;
        return this;
    }

    /**
     * 设置最大行数,0 或负数表示不限制,超出部分以省略号收尾。
     */
    public MultiLineTextWidget setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        this.cacheDirty = true;
        return this;
    }

    /**
     * 设置水平居中绘制。
     */
    public MultiLineTextWidget setCentered(boolean centered) {
        // Centering does not mark the cache dirty, because it only shifts each line's x at draw
        // time and leaves the line layout unchanged.
        this.centered = centered;
        return this;
    }

    /**
     * 返回是否水平居中。
     */
    public boolean isCentered() {
        return centered;
    }

    /**
     * 返回换行宽度。
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 返回最大行数。
     */
    public int getMaxRows() {
        return maxRows;
    }

    /**
     * 返回多行渲染的实际宽度(取最宽一行,并受换行宽度约束)。
     */
    @Override
    public int getWidth() {
        reflow();
        return cachedWidth;
    }

    /**
     * 返回多行渲染的总高度,随行数变化。
     */
    @Override
    public int getHeight() {
        reflow();
        List<String> lines = cachedLines;
        // Three cached lines with a line height of 9 give a height of 27; a null list gives 0.
        return lines != null ? lines.size() * getFont().field_78288_b : 0;
    }

    @Override
    protected void renderWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        reflow();
        List<String> lines = cachedLines;
        if (lines == null || lines.isEmpty()) {
            return;
        }
        int reportedWidth = cachedWidth;
        int lineY = getTextY();
        for (String line : lines) {
            int lineX = getTextX();
            if (centered) {
                // Each line is offset by half the spare width, so a 100-wide layout and a 60-wide
                // line shift it right by 20.
                lineX += (reportedWidth - Math.round(splitter.stringWidth(line))) / 2;
            }
            getFont().func_78261_a(line, lineX, lineY, DEFAULT_COLOR);
            lineY += getFont().field_78288_b;
        }
    }

    /**
     * 返回文本渲染起点 x,子类可覆写实现对齐方式。
     */
    protected int getTextX() {
        return getX();
    }

    /**
     * 返回文本渲染起点 y,子类可覆写实现对齐方式。
     */
    protected int getTextY() {
        return getY();
    }

    /**
     * 按需重算行缓存。
     */
    private void reflow() {
        if (!cacheDirty) {
            return;
        }
        // The ellipsis width is measured again on every reflow and rounded, matching how line
        // widths are rounded in layout.
        Layout layout = layout(getMessage(), maxWidth, maxRows, Math.round(splitter.stringWidth(ELLIPSIS)), splitter);
        this.cachedLines = layout.lines;
        this.cachedWidth = layout.width;
        this.cacheDirty = false;
    }

    /**
     * 计算文本的可见行与布局宽度:按宽度换行,再按最大行数截断并追加省略号。
     *
     * @param ellipsisWidth 省略号的宽度
     */
    static Layout layout(@Nullable Text message, int maxWidth, int maxRows, int ellipsisWidth, StringSplitter splitter) {
        // A null message becomes empty text; without wrapping that yields no lines, so the height
        // is 0 and rendering returns early.
        String text = message != null ? message.getFormattedString() : "";

        List<String> lines;
        if (maxWidth > 0) {
            // 按宽度换行
            lines = splitter.splitLines(text, maxWidth, Style.EMPTY);
        } else {
            lines = text.isEmpty() ? Collections.emptyList() : Collections.singletonList(text);
        }

        // Truncation happens only when maxRows is positive and the lines actually exceed it.
        if (maxRows > 0 && lines.size() > maxRows) {
            // The kept lines are copied into a new ArrayList, so the set call below edits the copy
            // instead of a view of the splitter's list.
            List<String> kept = new ArrayList<>(lines.subList(0, maxRows));
            int last = maxRows - 1;
            String lastLine = kept.get(last);
            // The budget keeps the shortened line plus "..." within the original last line's
            // width. A 50-wide line with a 9-wide ellipsis keeps a head up to 41 wide. If the line
            // is narrower than the ellipsis, the budget is negative and the line stays unchanged
            // with no ellipsis.
            int budget = Math.round(splitter.stringWidth(lastLine)) - ellipsisWidth;
            if (budget >= 0) {
                kept.set(last, splitter.plainHeadByWidth(lastLine, budget, Style.EMPTY) + ELLIPSIS);
            }
            lines = kept;
        }

        int widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, Math.round(splitter.stringWidth(line)));
        }
        // With wrapping on, the reported width is capped at maxWidth; otherwise it is the widest
        // line's rounded width.
        int width = maxWidth > 0 ? Math.min(maxWidth, widest) : widest;
        return new Layout(lines, width);
    }

    /**
     * 一次布局计算的结果。
     */
    static final class Layout {
        /**
         * The visible lines in draw order, and the width that getWidth reports and centering uses.
         */
        final List<String> lines;
        final int width;

        Layout(List<String> lines, int width) {
            this.lines = lines;
            this.width = width;
        }
    }
}
