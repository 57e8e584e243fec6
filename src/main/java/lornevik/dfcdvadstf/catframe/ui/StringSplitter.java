/*
 * Measures and wraps strings that carry legacy section-sign format codes. The width and wrapping
 * methods all go through scan, which walks the string glyph by glyph, folds each code into a
 * running Style and hands every visible code point to a CodepointSink, while the injected
 * WidthProvider prices each glyph. Line wrapping creates one LineBreakFinder per line, and
 * splitLines restarts scan at each break with the style the finder saw there. Text inputs are
 * first flattened into a legacy-code string and then measured with an empty starting style.
 * getWordPosition is separate and only moves a cursor across spaces and newlines.
 */
package lornevik.dfcdvadstf.catframe.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.FontRenderer;

public final class StringSplitter {
  private static final char CODE_PREFIX = '\u00a7';
  /**
   * The array order matches the hex digit of a color code: '0'..'9' map to indices 0..9 and
   * 'a'..'f' to 10..15, so 'c' selects index 12, RED. Reordering entries would remap colors.
   */
  private static final Style.TextFormat[] COLOR_FORMATS = {
    Style.TextFormat.BLACK,
    Style.TextFormat.DARK_BLUE,
    Style.TextFormat.DARK_GREEN,
    Style.TextFormat.DARK_AQUA,
    Style.TextFormat.DARK_RED,
    Style.TextFormat.DARK_PURPLE,
    Style.TextFormat.GOLD,
    Style.TextFormat.GRAY,
    Style.TextFormat.DARK_GRAY,
    Style.TextFormat.BLUE,
    Style.TextFormat.GREEN,
    Style.TextFormat.AQUA,
    Style.TextFormat.RED,
    Style.TextFormat.LIGHT_PURPLE,
    Style.TextFormat.YELLOW,
    Style.TextFormat.WHITE
  };

  private final WidthProvider widthProvider;

  public StringSplitter(WidthProvider widthProvider) {
    this.widthProvider = widthProvider;
  }

  /**
   * Creates a splitter that measures glyph widths with the given font. Code points outside the BMP
   * or without a positive glyph width are treated as zero-width.
   */
  public static StringSplitter forFont(FontRenderer font) {
    return new StringSplitter(
        (codepoint, style) -> {
          // A code point above the BMP cannot be narrowed to a char without losing bits, so it is
          // priced at zero.
          if (!Character.isBmpCodePoint(codepoint)) {
            return 0.0F;
          }
          int charWidth = font.func_78263_a((char) codepoint);
          // A non-positive result becomes zero, so such glyphs never reduce a running width.
          if (charWidth <= 0) {
            return 0.0F;
          }
          // Bold glyphs are one pixel wider.
          return style.isBold() ? charWidth + 1.0F : charWidth;
        });
  }

  /** The pixel width of {@code str}, interpreting legacy color codes. */
  public float stringWidth(@Nullable String str) {
    if (str == null) {
      return 0.0F;
    }
    // A one-element array lets the lambda accumulate, because captured locals must be effectively
    // final.
    final float[] width = {0.0F};
    scan(
        str,
        0,
        Style.EMPTY,
        (position, style, codepoint) -> {
          // Format codes never reach the sink because scan consumes them, so they add no width.
          width[0] += widthProvider.getWidth(codepoint, style);
          return true;
        });
    return width[0];
  }

  /** The pixel width of {@code text}, honoring its style hierarchy. */
  public float stringWidth(@Nullable Text text) {
    return text == null ? 0.0F : stringWidth(text.getFormattedString());
  }

  /** The index just past the last character that fits in the given pixel width. */
  public int plainIndexAtWidth(
      @Nullable String str, int maxWidth, @Nullable Style initialStyle) {
    if (str == null) {
      return 0;
    }
    final float[] budget = {maxWidth};
    final int[] index = {0};
    scan(
        str,
        0,
        initialStyle,
        (position, style, codepoint) -> {
          // Each glyph is charged against the budget. The index only advances while the budget
          // stays non-negative, so a glyph that exactly fills it is kept: widths 6, 6, 6 with
          // maxWidth 12 give an index just past the second glyph.
          budget[0] -= widthProvider.getWidth(codepoint, style);
          if (budget[0] >= 0.0F) {
            // Adding charCount keeps a surrogate pair whole. Codes that come before a kept glyph
            // fall inside the head, but codes after the last kept glyph do not.
            index[0] = position + Character.charCount(codepoint);
            return true;
          }
          return false;
        });
    return index[0];
  }

  /** The longest head of a string that fits in the given pixel width. */
  public String plainHeadByWidth(@Nullable String str, int maxWidth, @Nullable Style initialStyle) {
    if (str == null) {
      return "";
    }
    return str.substring(0, plainIndexAtWidth(str, maxWidth, initialStyle));
  }

  /** The longest tail of a string that fits in the given pixel width. */
  public String plainTailByWidth(@Nullable String str, int maxWidth, @Nullable Style initialStyle) {
    if (str == null) {
      return "";
    }
    final float total = stringWidth(Text.literal(str, initialStyle));
    final float[] before = {0.0F};
    final int[] start = {str.length()};
    scan(
        str,
        0,
        initialStyle,
        (position, style, codepoint) -> {
          // The walk stops at the first glyph whose remaining width, total minus the width before
          // it, fits. With widths 4, 4, 4 and maxWidth 8, the first check sees 12 and the second
          // sees 8, so the tail starts at the second glyph. If nothing fits, start stays at the
          // string length.
          if (total - before[0] <= maxWidth) {
            start[0] = position;
            return false;
          }
          before[0] += widthProvider.getWidth(codepoint, style);
          return true;
        });
    // Carry the formatting that precedes the visible part into the clip.
    return str.substring(rewindOverCodes(str, start[0]));
  }

  /** Truncate a text to the given pixel width, flattening its style into legacy codes. */
  public String headByWidth(@Nullable Text text, int width, @Nullable Style initialStyle) {
    if (text == null) {
      return "";
    }
    final String flat =
        text.getFormattedString(initialStyle != null ? initialStyle : Style.EMPTY);
    return plainHeadByWidth(flat, width, Style.EMPTY);
  }

  public int findLineBreak(@Nullable String input, int maxWidth, @Nullable Style initialStyle) {
    if (input == null) {
      return 0;
    }
    final LineBreakFinder finder = new LineBreakFinder(maxWidth);
    scan(input, 0, initialStyle, finder);
    // If no break was needed, this is the index just past the last glyph that fitted.
    return finder.getSplitPosition();
  }

  public void splitLines(
      @Nullable String input,
      int maxWidth,
      @Nullable Style initialStyle,
      boolean includeAll,
      LinePosConsumer output) {
    if (input == null) {
      return;
    }
    int start = 0;
    final int size = input.length();
    Style workStyle = initialStyle != null ? initialStyle : Style.EMPTY;

    while (start < size) {
      final LineBreakFinder finder = new LineBreakFinder(maxWidth);
      // true means the finder never stopped, so the rest of the input forms the final line.
      final boolean endOfText = scan(input, start, workStyle, finder);

      if (endOfText) {
        output.accept(workStyle, start, size);
        break;
      }

      final int lineBreak = finder.getSplitPosition();
      // A break sits on a newline, on the last space, or on the glyph that overflowed.
      final char tailChar = input.charAt(lineBreak);
      // A separating space or newline is skipped so the next line does not start with it.
      // includeAll decides whether it is counted in the emitted range. For "ab cd", a break at the
      // space (2) emits [0,2) or [0,3), and the next line starts at 3.
      final int adjustedBreak = tailChar != '\n' && tailChar != ' ' ? lineBreak : lineBreak + 1;
      output.accept(workStyle, start, includeAll ? adjustedBreak : lineBreak);
      start = adjustedBreak;
      // The style at the break seeds the next scan, so colors and formats carry across lines.
      workStyle = finder.getSplitStyle();
    }
  }

  public List<String> splitLines(@Nullable String input, int maxWidth, @Nullable Style initialStyle) {
    if (input == null || input.isEmpty()) {
      return Collections.emptyList();
    }
    final List<String> result = new ArrayList<>();
    splitLines(
        input,
        maxWidth,
        initialStyle,
        false,
        (style, start, end) -> result.add(Text.legacyCodes(style) + input.substring(start, end)));
    return result;
  }

  public List<String> splitLines(@Nullable Text input, int maxWidth, @Nullable Style initialStyle) {
    if (input == null) {
      return Collections.emptyList();
    }
    final String flat =
        input.getFormattedString(initialStyle != null ? initialStyle : Style.EMPTY);
    return splitLines(flat, maxWidth, Style.EMPTY);
  }

  /**
   * The sign of dir picks the direction and its magnitude gives the number of word steps. For "foo
   * bar" from 0 with dir 1 and stripSpaces, the cursor stops at the space (3) and then skips it to
   * 4.
   */
  public static int getWordPosition(String text, int dir, int from, boolean stripSpaces) {
    int result = from;
    final boolean reverse = dir < 0;
    final int abs = Math.abs(dir);

    for (int i = 0; i < abs; i++) {
      if (reverse) {
        // Going backward, optional separators before the cursor are skipped, then the cursor moves
        // to the start of the word.
        while (stripSpaces
            && result > 0
            && (text.charAt(result - 1) == ' ' || text.charAt(result - 1) == '\n')) {
          --result;
        }
        while (result > 0
            && text.charAt(result - 1) != ' '
            && text.charAt(result - 1) != '\n') {
          --result;
        }
      } else {
        final int length = text.length();
        final int spaceIndex = text.indexOf(' ', result);
        final int newlineIndex = text.indexOf('\n', result);
        // Forward movement goes to the nearer space or newline, and to the string length when
        // neither follows.
        if (spaceIndex == -1 && newlineIndex == -1) {
          result = -1;
        } else if (spaceIndex != -1 && newlineIndex != -1) {
          result = Math.min(spaceIndex, newlineIndex);
        } else if (spaceIndex != -1) {
          result = spaceIndex;
        } else {
          result = newlineIndex;
        }

        if (result == -1) {
          result = length;
        } else {
          while (stripSpaces
              && result < length
              && (text.charAt(result) == ' ' || text.charAt(result) == '\n')) {
            ++result;
          }
        }
      }
    }

    return result;
  }

  // --- code-unit scanning --------------------------------------------------

  /**
   * Walks every rendered glyph of {@code str} from {@code from}, folding legacy format codes into a
   * running style. Surrogate pairs are reassembled into a single code point. Returns {@code true}
   * once the whole string has been consumed, {@code false} if the sink stopped the walk.
   */
  private static boolean scan(
      @Nullable String str, int from, @Nullable Style initialStyle, CodepointSink sink) {
    if (str == null) {
      return true;
    }
    Style style = initialStyle != null ? initialStyle : Style.EMPTY;
    final int length = str.length();
    int i = from;
    while (i < length) {
      final char c = str.charAt(i);
      // A prefix at the very end, or followed by an unknown code, is passed to the sink as an
      // ordinary glyph.
      if (c == CODE_PREFIX && i + 1 < length) {
        final Style.TextFormat format = legacyFormat(str.charAt(i + 1));
        if (format != null) {
          style = style.applyLegacyFormat(format);
          i += 2;
          continue;
        }
      }
      // codePointAt joins a surrogate pair, and the sink gets the index of the high surrogate.
      final int codepoint = str.codePointAt(i);
      if (!sink.accept(i, style, codepoint)) {
        return false;
      }
      i += Character.charCount(codepoint);
    }
    return true;
  }

  /** The format a legacy code selects, or {@code null} for an unknown code. */
  @Nullable
  private static Style.TextFormat legacyFormat(char code) {
    // Lower-casing makes 'C' behave like 'c'.
    final char c = Character.toLowerCase(code);
    if (c >= '0' && c <= '9') {
      return COLOR_FORMATS[c - '0'];
    }
    if (c >= 'a' && c <= 'f') {
      return COLOR_FORMATS[10 + (c - 'a')];
    }
    switch (c) {
      case 'k':
        return Style.TextFormat.OBFUSCATED;
      case 'l':
        return Style.TextFormat.BOLD;
      case 'm':
        return Style.TextFormat.STRIKETHROUGH;
      case 'n':
        return Style.TextFormat.UNDERLINE;
      case 'o':
        return Style.TextFormat.ITALIC;
      case 'r':
        return Style.TextFormat.RESET;
      default:
        return null;
    }
  }

  /** Steps {@code position} back over the run of legacy codes ending at it. */
  private static int rewindOverCodes(String str, int position) {
    int from = position;
    // Requiring two preceding chars keeps both lookbacks in range.
    while (from >= 2
        && str.charAt(from - 2) == CODE_PREFIX
        && legacyFormat(str.charAt(from - 1)) != null) {
      from -= 2;
    }
    return from;
  }

  // --- line breaking -------------------------------------------------------

  private final class LineBreakFinder implements CodepointSink {
    private final float maxWidth;
    /**
     * -1 means no break has been decided yet.
     */
    private int lineBreak = -1;
    private Style lineBreakStyle = Style.EMPTY;
    /**
     * Until a visible glyph is accepted, overflow is ignored, so each line takes at least one
     * glyph even when it is wider than maxWidth.
     */
    private boolean hadNonZeroWidthChar;
    private float width;
    /**
     * The most recent space is preferred as a break point over the overflowing glyph.
     */
    private int lastSpace = -1;
    private Style lastSpaceStyle = Style.EMPTY;
    /**
     * Index just past the last accepted glyph, used when the scan ends without a break.
     */
    private int nextChar;

    LineBreakFinder(int maxWidth) {
      // The width is clamped to at least 1, so zero or negative limits still wrap.
      this.maxWidth = Math.max(maxWidth, 1);
    }

    @Override
    public boolean accept(int position, Style style, int codepoint) {
      // A newline forces a break at its own position, whatever the width.
      if (codepoint == '\n') {
        return finishIteration(position, style);
      } else if (codepoint == ' ') {
        lastSpace = position;
        lastSpaceStyle = style;
      }

      final float charWidth = widthProvider.getWidth(codepoint, style);
      this.width += charWidth;
      // For example, with maxWidth 10 and two glyphs of width 6, the second reaches 12 and breaks
      // at the last space if there is one, otherwise at that glyph.
      if (hadNonZeroWidthChar && this.width > maxWidth) {
        return lastSpace != -1
            ? finishIteration(lastSpace, lastSpaceStyle)
            : finishIteration(position, style);
      } else {
        this.hadNonZeroWidthChar |= charWidth != 0.0F;
        nextChar = position + Character.charCount(codepoint);
        return true;
      }
    }

    private boolean finishIteration(int breakPosition, Style style) {
      this.lineBreak = breakPosition;
      this.lineBreakStyle = style;
      return false;
    }

    boolean lineBreakFound() {
      return this.lineBreak != -1;
    }

    int getSplitPosition() {
      return lineBreakFound() ? this.lineBreak : this.nextChar;
    }

    Style getSplitStyle() {
      return this.lineBreakStyle;
    }
  }

  // --- callbacks -----------------------------------------------------------

  /** Receives each styled code point found while scanning. */
  private interface CodepointSink {
    /**
     * @return {@code true} to continue scanning, {@code false} to stop
     */
    boolean accept(int position, Style style, int codepoint);
  }

  @FunctionalInterface
  public interface LinePosConsumer {
    /**
     * Receives the style in effect at the line start and the half-open range [from, to) of the
     * line.
     */
    void accept(Style style, int from, int to);
  }

  @FunctionalInterface
  public interface WidthProvider {
    /**
     * Returns the pixel width of code point c when drawn in style.
     */
    float getWidth(int c, Style style);
  }
}
