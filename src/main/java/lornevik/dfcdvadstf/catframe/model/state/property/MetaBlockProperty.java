package lornevik.dfcdvadstf.catframe.model.state.property;

import java.util.List;

/**
 * Property decoded from / encoded to a block metadata value.
 */
public abstract class MetaBlockProperty<T extends Comparable<T>> extends Property<T> {

    protected MetaBlockProperty(String name, Class<T> valueClass, List<T> values) {
        super(name, valueClass, values);
    }

    /** Decode a meta value to the property value. */
    public abstract T decode(int meta);

    /** Encode the given value into existing meta. */
    public abstract int getMeta(T value, int existing);

    /**
     * Whether encoding needs the existing metadata.
     */
    public boolean needsExisting() {
        // By default encoding is assumed to merge into existing meta.
        return true;
    }
}
