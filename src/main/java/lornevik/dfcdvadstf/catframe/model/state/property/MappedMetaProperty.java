/*
 * Reads a value from block metadata by masking and shifting out a bit field and using it as an
 * index into the value list. Writing puts the value's index into that field and keeps the bits
 * outside the mask; field values past the list either wrap or clamp, as the wrap flag selects.
 */
package lornevik.dfcdvadstf.catframe.model.state.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Meta property that extracts shifted bits and maps them to property values.
 */
public class MappedMetaProperty<V extends Comparable<V>> extends MetaBlockProperty<V> {

    private final int mask;
    private final int shift;
    private final boolean wrap;

    private MappedMetaProperty(String name, Class<V> valueClass, List<V> values, int mask, int shift, boolean wrap) {
        super(name, valueClass, values);
        this.mask = mask;
        this.shift = shift;
        this.wrap = wrap;
    }

    public static <V extends Comparable<V>> MappedMetaProperty<V> of(String name, List<V> values, int mask,
            int shift, boolean wrap) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("MappedMetaProperty '" + name + "' needs at least one value");
        }
        List<V> copy = Collections.unmodifiableList(new ArrayList<>(values));
        @SuppressWarnings("unchecked")
        Class<V> clazz = (Class<V>) copy.get(0).getClass();
        return new MappedMetaProperty<>(name, clazz, copy, mask, shift, wrap);
    }

    @Override
    public V decode(int meta) {
        int raw = (meta & mask) >> shift;
        List<V> vals = getValues();
        int size = vals.size();
        int idx;
        if (wrap) {
            // With 3 values, raw 4 wraps to index 1 and raw -1 to index 2, while the clamp branch
            // gives index 2 and 0 for them.
            idx = ((raw % size) + size) % size;
        } else {
            idx = raw < 0 ? 0 : Math.min(raw, size - 1);
        }
        return vals.get(idx);
    }

    @Override
    public int getMeta(V value, int existing) {
        int idx = getInternalIndex(value);
        // Index bits beyond the mask are dropped: index 5 with mask 0xC and shift 2 writes only
        // 0x4.
        return (existing & ~mask) | ((idx << shift) & mask);
    }

    @Override
    public boolean needsExisting() {
        return (mask & 0xF) != 0xF;
    }
}
