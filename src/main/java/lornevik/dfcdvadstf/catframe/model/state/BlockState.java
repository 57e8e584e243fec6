package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.model.state.property.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * One interned combination of property values of a {@link BlockStateDefinition}.
 */
public final class BlockState {

    private final BlockStateDefinition<?> definition;
    /**
     * Index of this state in the definition's states array. with() moves from it in stride steps.
     */
    final int position;
    /** Index of each property's value in its value list, in property order. */
    final int[] valueIndex;

    BlockState(BlockStateDefinition<?> definition, int position, int[] valueIndex) {
        this.definition = definition;
        this.position = position;
        this.valueIndex = valueIndex;
    }

    public BlockStateDefinition<?> getDefinition() {
        return definition;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        // Throws IllegalArgumentException for a property this definition does not hold.
        return property.getValues().get(valueIndex[propertyIndex(property)]);
    }

    /** The interned state with {@code property} set to {@code value}; this one if it already is. */
    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        int i = propertyIndex(property);
        // The value is matched by equals in the property's value list; a value not in the list is
        // rejected below.
        int v = property.getValues().indexOf(value);
        if (v < 0) {
            throw new IllegalArgumentException(value + " is not a value of property " + property.getName());
        }
        // Setting the current value returns this state itself, which keeps comparison by identity
        // valid.
        return v == valueIndex[i] ? this : definition.with(this, i, v);
    }

    /** Value names in the order of {@link BlockStateDefinition#getProperties()}. */
    public List<String> getValueNames() {
        Property<?>[] properties = definition.getProperties();
        List<String> names = new ArrayList<>(properties.length);
        for (int i = 0; i < properties.length; i++) {
            names.add(valueName(properties[i], valueIndex[i]));
        }
        return names;
    }

    private static <T extends Comparable<T>> String valueName(Property<T> property, int index) {
        return property.getName(property.getValues().get(index));
    }

    private int propertyIndex(Property<?> property) {
        // Matched by identity, so an equal but separate Property instance is rejected.
        int i = definition.indexOf(property);
        if (i < 0) {
            throw new IllegalArgumentException("Property " + property.getName() + " is not part of this state");
        }
        return i;
    }
}
