package lornevik.dfcdvadstf.catframe.model.state.property;

import lornevik.dfcdvadstf.catframe.core.StringRepresentable;

import java.util.List;

/**
 * A named block-state property over a fixed, ordered list of values.
 */
public abstract class Property<T extends Comparable<T>> {

    private final String name;
    private final List<T> values;

    /**
     * The list is stored as given, not copied. Its order defines getInternalIndex.
     */
    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getValues() {
        return values;
    }

    /** The value's index in {@link #getValues()}; -1 for a value that is not listed. */
    public int getInternalIndex(T value) {
        // The lookup uses equals, so an equal value that is a different instance still finds its
        // index.
        return values.indexOf(value);
    }

    /** The value's name in blockstate JSON: its serialized name, else its {@code toString}. */
    public String getName(T value) {
        return value instanceof StringRepresentable
                ? ((StringRepresentable) value).getSerializedName() : value.toString();
    }

    /** The listed value whose {@link #getName(Comparable)} equals {@code valueName}, or null. */
    public T getValueByName(String valueName) {
        // This is a linear scan. If two values share a name, the first listed one wins.
        for (T value : values) {
            if (getName(value).equals(valueName)) {
                return value;
            }
        }
        return null;
    }
}
