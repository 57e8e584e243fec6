package lornevik.dfcdvadstf.catframe.ui.components;

import lornevik.dfcdvadstf.catframe.ui.Style;
import lornevik.dfcdvadstf.catframe.ui.Text;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

/**
 * Minecraft 字体封装，负责把 {@link Text} 转换为 {@link FontRenderer} 调用。
 */
public final class FontHelper {

    private FontHelper() {}

    /**
     * 渲染文本并返回绘制后的 x 坐标。
     *
     * @param text  富文本对象
     * @param x     初始 x
     * @param y     初始 y
     * @param style 渲染样式
     * @return 绘制后的 x
     */
    public static int draw(Text text, int x, int y, Style style) {
        if (text == null) {
            return 0;
        }
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        Style baseStyle = style != null ? style : Style.EMPTY;
        String formatted = text.getFormattedString(baseStyle);
        // An empty formatted string draws nothing and returns x, so chained drawing goes on from
        // the same place.
        if (formatted.isEmpty()) {
            return x;
        }
        // The text's own style is layered over the caller's style, so a colour set on the text
        // wins over the passed style.
        Style rootStyle = text.getStyle() != null ? text.getStyle().applyTo(baseStyle) : baseStyle;
        int color = resolveColor(rootStyle, 16777215);
        return font.func_78261_a(formatted, x, y, color);
    }

    /**
     * 以空样式绘制文本。
     */
    public static int draw(Text text, int x, int y) {
        return draw(text, x, y, null);
    }

    /**
     * 直接绘制普通字符串。
     */
    public static int draw(String text, int x, int y, Style style) {
        // The style is baked into the literal, so null is passed on to avoid applying it a second
        // time.
        return draw(Text.literal(text, style), x, y, null);
    }

    /**
     * 直接绘制本地化文本。
     */
    public static int drawTranslatable(String key, int x, int y, Style style, Object... args) {
        return draw(Text.translatable(style, key, args), x, y, null);
    }

    /**
     * 返回文本宽度。
     */
    public static int width(Text text) {
        if (text == null) {
            return 0;
        }
        // Width is measured from the plain string, while draw renders the formatted string, so the
        // two can differ when formatting codes are present.
        return Minecraft.func_71410_x().field_71466_p.func_78256_a(text.getString());
    }

    /**
     * 从样式中解析颜色，并回退到给定默认值。
     */
    private static int resolveColor(Style style, int defaultColor) {
        if (style == null) {
            return defaultColor;
        }
        if (style.getColor() != null) {
            // Forces full alpha, e.g. 0x00FF00 becomes 0xFF00FF00, so a colour given without an
            // alpha byte is not drawn transparent.
            return style.getColor().getRgb() | 0xFF000000;
        }
        return defaultColor;
    }
}
