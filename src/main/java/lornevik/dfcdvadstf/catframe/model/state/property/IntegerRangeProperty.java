/*
 * Stores an integer from min to max in a masked field of the block's meta as value minus min, so
 * the field starts at zero; decode and getMeta both clamp to the range, and writes leave bits
 * outside the mask unchanged.
 */
package lornevik.dfcdvadstf.catframe.model.state.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Integer in {@code [min, max]} decoded from a bitfield, offset by {@code min}. */
public final class IntegerRangeProperty extends MetaBlockProperty<Integer> {

    private final int min;
    private final int max;
    private final int mask;
    private final int shift;

    private IntegerRangeProperty(String name, int min, int max, int mask, int shift) {
        super(name, Integer.class, values(min, max));
        this.min = min;
        this.max = max;
        this.mask = mask;
        this.shift = shift;
    }

    public static IntegerRangeProperty meta(String name, int min, int max, int mask, int shift) {
        if (min > max) {
            throw new IllegalArgumentException("min > max for IntegerRangeProperty '" + name + "'");
        }
        return new IntegerRangeProperty(name, min, max, mask, shift);
    }

    @Override
    public Integer decode(int meta) {
        // With mask 0xC, shift 2 and min 1, meta 0xB gives raw 2 and value 3; a field wider than
        // the range can exceed max, hence the clamp.
        int raw = (meta & mask) >> shift;
        int v = raw + min;
        if (v < min) v = min;
        if (v > max) v = max;
        return v;
    }

    @Override
    public int getMeta(Integer value, int existing) {
        int v = value;
        if (v < min) v = min;
        if (v > max) v = max;
        int raw = v - min;
        // Any bits of raw that land outside the mask after the shift are dropped.
        return (existing & ~mask) | ((raw << shift) & mask);
    }

    @Override
    public boolean needsExisting() {
        // This is false only when the mask covers all four low bits of the meta.
        return (mask & 0xF) != 0xF;
    }

    @Override
    public String getName(Integer value) {
        return value.toString();
    }

    @Override
    public Integer getValueByName(String valueName) {
        if (valueName == null) {
            return null;
        }
        try {
            int v = Integer.parseInt(valueName);
            // Unlike decode, a number outside the range returns null instead of being clamped.
            return (v >= min && v <= max) ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<Integer> values(int min, int max) {
        List<Integer> vals = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) {
            vals.add(i);
        }
        return Collections.unmodifiableList(vals);
    }
}
