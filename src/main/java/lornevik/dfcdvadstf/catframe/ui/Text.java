package lornevik.dfcdvadstf.catframe.ui;

import javax.annotation.Nullable;

import net.minecraft.util.StatCollector;

/**
 * A piece of text with a style: either a literal string or a translation key with arguments,
 * translated each time it is read so a language reload is picked up.
 */
public final class Text {
    private final String value;
    @Nullable
    private final Object[] args;
    private final Style style;

    private Text(String value, @Nullable Object[] args, @Nullable Style style) {
        this.value = value;
        this.args = args;
        // A null style becomes EMPTY, so getStyle never returns null.
        this.style = style != null ? style : Style.EMPTY;
    }

    public static Text literal(String text) {
        return new Text(text, null, null);
    }

    public static Text literal(String text, @Nullable Style style) {
        return new Text(text, null, style);
    }

    /**
     * Varargs give an empty array, not null, when no arguments are passed, so the key is still
     * translated.
     */
    public static Text translatable(String key, Object... args) {
        return new Text(key, args, null);
    }

    public static Text translatable(@Nullable Style style, String key, Object... args) {
        return new Text(key, args, style);
    }

    /**
     * The section-sign codes that put a renderer from no style into {@code style}: the colour
     * first, since a colour code clears the formats, then each format.
     */
    public static String legacyCodes(Style style) {
        StringBuilder codes = new StringBuilder();
        // Walks in enum order, so the colour code comes before the format codes. For example, gold
        // bold gives §6§l, and EMPTY gives an empty string.
        for (Style.TextFormat format : Style.TextFormat.values()) {
            // Formats are tested only when they are not colours, which keeps has() away from
            // colour constants.
            if (format == style.getColor() || !format.isColor() && style.has(format)) {
                codes.append('\u00a7').append(format.getCode());
            }
        }
        return codes.toString();
    }

    /**
     * The plain string: the literal, or the translation with its arguments filled in.
     */
    public String getString() {
        return this.args == null ? this.value : StatCollector.func_74837_a(this.value, this.args);
    }

    public String getFormattedString() {
        return this.getFormattedString(Style.EMPTY);
    }

    /**
     * The string prefixed with the codes of this style laid over {@code base}.
     */
    public String getFormattedString(Style base) {
        return legacyCodes(this.style.applyTo(base)) + this.getString();
    }

    public Style getStyle() {
        return this.style;
    }
}
