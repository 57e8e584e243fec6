/*
 * Decodes a masked and shifted metadata field through a table indexed by the raw field value,
 * giving a fallback for slots that are out of range or null. Encoding searches the table for the
 * first slot that decodes to the value.
 */
package lornevik.dfcdvadstf.catframe.model.state.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Meta property backed by a raw field value → property value lookup table.
 */
public final class TableMetaProperty<V extends Comparable<V>> extends MetaBlockProperty<V> {

    private final int mask;
    private final int shift;
    private final V[] valueByRaw;
    private final V fallback;

    @SafeVarargs
    private TableMetaProperty(String name, Class<V> valueClass, List<V> values,
            int mask, int shift, V fallback, V... valueByRaw) {
        super(name, valueClass, values);
        this.mask = mask;
        this.shift = shift;
        this.fallback = fallback;
        this.valueByRaw = valueByRaw;
    }

    /**
     * @param valueByRaw value array indexed by raw field value, null entries use fallback
     */
    @SafeVarargs
    public static <V extends Comparable<V>> TableMetaProperty<V> of(String name, List<V> values,
            int mask, int shift, V fallback, V... valueByRaw) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("TableMetaProperty '" + name + "' needs at least one value");
        }
        List<V> copy = Collections.unmodifiableList(new ArrayList<>(values));
        @SuppressWarnings("unchecked")
        Class<V> clazz = (Class<V>) copy.get(0).getClass();
        return new TableMetaProperty<>(name, clazz, copy, mask, shift, fallback, valueByRaw);
    }

    @Override
    public V decode(int meta) {
        int raw = (meta & mask) >> shift;
        // With table {A, null, B} and fallback C, raw 1 and raw 3 both decode to C.
        if (raw < 0 || raw >= valueByRaw.length || valueByRaw[raw] == null) {
            return fallback;
        }
        return valueByRaw[raw];
    }

    @Override
    public int getMeta(V value, int existing) {
        for (int r = 0; r < valueByRaw.length; r++) {
            // Null slots stand for the fallback, so encoding C with that table returns raw 1.
            V decoded = valueByRaw[r] != null ? valueByRaw[r] : fallback;
            if (decoded != null && decoded.equals(value)) {
                return (existing & ~mask) | ((r << shift) & mask);
            }
        }
        // When no slot decodes to the value, the index from getInternalIndex is written instead,
        // masked like any field value.
        return (existing & ~mask) | ((getInternalIndex(value) << shift) & mask);
    }

    @Override
    public boolean needsExisting() {
        // Existing meta is needed unless the mask covers bits 0 to 3: mask 0x3 gives true, mask
        // 0xF false.
        return (mask & 0xF) != 0xF;
    }
}
