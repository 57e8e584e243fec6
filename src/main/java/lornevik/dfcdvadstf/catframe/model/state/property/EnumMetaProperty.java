package lornevik.dfcdvadstf.catframe.model.state.property;

import lornevik.dfcdvadstf.catframe.core.StringRepresentable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A property whose value set is a {@link Enum} of {@link StringRepresentable}, decoded from
 * the block's meta bitfield. Two encoding modes, both driven by {@code (meta & mask) >> shift}:
 * <ul>
 *   <li><b>index</b>: the masked field is the value's index in the values list.</li>
 *   <li><b>table</b>: the masked field indexes a {@code valueByRaw} table mapping raw field
 *       values to enum values.</li>
 * </ul>
 *
 * <p>Writes touch only the mask bits, so other fields (and other properties sharing the meta)
 * survive. Values are immutable.
 */
public class EnumMetaProperty<T extends Enum<T> & StringRepresentable> extends MetaBlockProperty<T> {

    private final int mask;
    private final int shift;
    private final boolean wrap;
    /** Non-null in table mode: {@code table[raw]} maps the field to a value. */
    private final T[] table;
    private final T fallback;

    private EnumMetaProperty(String name, Class<T> clazz, List<T> values, int mask, int shift,
                             boolean wrap, T[] table, T fallback) {
        super(name, clazz, values);
        this.mask = mask;
        this.shift = shift;
        this.wrap = wrap;
        this.table = table;
        this.fallback = fallback;
    }

    /** Index-mode factory: decode by position in {@code values}. */
    public static <T extends Enum<T> & StringRepresentable> EnumMetaProperty<T> create(
            String name, Class<T> clazz, List<T> values, int mask, int shift, boolean wrap) {
        // An empty list would make decode divide by zero or clamp to index -1.
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("EnumMetaProperty '" + name + "' needs at least one value");
        }
        // A defensive copy means later changes to the caller's list cannot shift the decoded
        // indices.
        List<T> copy = Collections.unmodifiableList(new ArrayList<T>(values));
        // In index mode the fallback is the first value.
        return new EnumMetaProperty<T>(name, clazz, copy, mask, shift, wrap, null, copy.get(0));
    }

    /**
     * Table-mode factory: decode {@code valueByRaw[meta-field]}. The reported values are the
     * distinct non-null entries plus {@code fallback}.
     *
     * @param valueByRaw position-indexed value table.
     * @param fallback   what an unmapped (out-of-range / null-holed) field decodes to. Should be a
     *                   member of {@code valueByRaw} so {@link #getMeta} can recover it.
     */
    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumMetaProperty<T> withTable(
            String name, int mask, int shift, T fallback, T... valueByRaw) {
        if (valueByRaw == null || valueByRaw.length == 0) {
            throw new IllegalArgumentException("EnumMetaProperty '" + name + "' needs a non-empty table");
        }
        LinkedHashSet<T> distinct = new LinkedHashSet<T>();
        for (T v : valueByRaw) {
            if (v != null) {
                distinct.add(v);
            }
        }
        // The fallback is added last, so it appears in getValues even when the table never maps to
        // it.
        distinct.add(fallback);
        List<T> values = Collections.unmodifiableList(new ArrayList<T>(distinct));
        // The table is cloned so the caller's varargs array cannot be changed afterwards.
        T[] table = valueByRaw.clone();
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) fallback.getClass();
        // Table mode never wraps, because unmapped fields go to the fallback instead.
        return new EnumMetaProperty<T>(name, clazz, values, mask, shift, false, table, fallback);
    }

    @Override
    public T decode(int meta) {
        // For example, with mask 0xC and shift 2, meta 0xB gives raw 2.
        int raw = (meta & mask) >> shift;
        if (table != null) {
            // Out-of-range indices and null holes in the table both decode to the fallback.
            if (raw < 0 || raw >= table.length || table[raw] == null) {
                return fallback;
            }
            return table[raw];
        }
        List<T> vals = getValues();
        int size = vals.size();
        // With wrap on, a raw of 5 over 4 values wraps to index 1. Without wrap it clamps to index
        // 3.
        int idx = wrap ? ((raw % size) + size) % size : Math.min(Math.max(raw, 0), size - 1);
        return vals.get(idx);
    }

    @Override
    public int getMeta(T value, int existing) {
        int raw;
        if (table != null) {
            raw = 0;
            // The first matching slot wins when a value appears more than once. A value found
            // nowhere writes raw 0.
            for (int i = 0; i < table.length; i++) {
                if (table[i] == value) { raw = i; break; }
            }
        } else {
            raw = getInternalIndex(value);
        }
        // Bits shifted outside the mask are dropped, so a raw value too wide for the field loses
        // its high bits.
        return (existing & ~mask) | ((raw << shift) & mask);
    }

    @Override
    public boolean needsExisting() {
        // a mask covering the whole low nibble owns every bit; other layouts keep siblings.
        return (mask & 0xF) != 0xF;
    }

    @Override
    public String getName(T value) {
        return value.getSerializedName();
    }

    @Override
    public T getValueByName(String valueName) {
        if (valueName == null) {
            return null;
        }
        for (T value : getValues()) {
            // Names are matched against the serialized name, case-sensitively.
            if (value.getSerializedName().equals(valueName)) {
                return value;
            }
        }
        return null;
    }
}
