package lornevik.dfcdvadstf.catframe.ui;

import javax.annotation.Nullable;

/**
 * Immutable text style: an optional colour and the bold, italic, underline, strikethrough and
 * obfuscated flags. Every change returns a new style.
 */
public final class Style {
    /**
     * No colour and no flags; RESET returns this.
     */
    public static final Style EMPTY = new Style(null, 0);

    @Nullable
    private final TextFormat color;
    /** One bit per format from OBFUSCATED to ITALIC, by its distance from OBFUSCATED. */
    private final int formats;

    private Style(@Nullable TextFormat color, int formats) {
        this.color = color;
        this.formats = formats;
    }

    /**
     * This style laid over {@code base}: this colour wins when it has one, and the flags of both
     * are kept.
     */
    public Style applyTo(Style base) {
        // Flags only add up: an overlay cannot clear a flag its base has, e.g. plain laid over
        // bold stays bold.
        return new Style(this.color != null ? this.color : base.color, this.formats | base.formats);
    }

    /**
     * The style after a legacy code, as the font renderer reads it: a colour clears the flags,
     * RESET clears everything, and a format sets its flag.
     */
    public Style applyLegacyFormat(TextFormat format) {
        // Checked first: RESET is not a colour, and its bit is never stored.
        if (format == TextFormat.RESET) {
            return EMPTY;
        }
        if (format.isColor()) {
            return new Style(format, 0);
        }
        return new Style(this.color, this.formats | format.bit());
    }

    @Nullable
    public TextFormat getColor() {
        return this.color;
    }

    public boolean isBold() {
        return this.has(TextFormat.BOLD);
    }

    /**
     * Callers pass formats only; see bit().
     */
    boolean has(TextFormat format) {
        return (this.formats & format.bit()) != 0;
    }

    /**
     * Legacy formatting codes: the 16 colours in the order of their codes 0-f, then the formats
     * k-o and RESET (r).
     */
    public enum TextFormat {
        BLACK(0x000000),
        DARK_BLUE(0x0000AA),
        DARK_GREEN(0x00AA00),
        DARK_AQUA(0x00AAAA),
        DARK_RED(0xAA0000),
        DARK_PURPLE(0xAA00AA),
        GOLD(0xFFAA00),
        GRAY(0xAAAAAA),
        DARK_GRAY(0x555555),
        BLUE(0x5555FF),
        GREEN(0x55FF55),
        AQUA(0x55FFFF),
        RED(0xFF5555),
        LIGHT_PURPLE(0xFF55FF),
        YELLOW(0xFFFF55),
        WHITE(0xFFFFFF),
        OBFUSCATED(-1),
        BOLD(-1),
        STRIKETHROUGH(-1),
        UNDERLINE(-1),
        ITALIC(-1),
        RESET(-1);

        private final int rgb;

        TextFormat(int rgb) {
            this.rgb = rgb;
        }

        /**
         * The colour as 0xRRGGBB; -1 for a format that is not a colour.
         */
        public int getRgb() {
            return this.rgb;
        }

        public boolean isColor() {
            // Uses >= because BLACK is 0x000000.
            return this.rgb >= 0;
        }

        /** The character that follows the section sign in the legacy code. */
        public char getCode() {
            // Indexed by ordinal, so this string must keep one character per constant, in
            // declaration order.
            return "0123456789abcdefklmnor".charAt(this.ordinal());
        }

        private int bit() {
            return 1 << (this.ordinal() - OBFUSCATED.ordinal());
        }
    }
}
