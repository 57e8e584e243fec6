package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.model.state.property.MetaBlockProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.Property;

/**
 * An owner and its properties. Every combination of values is interned once as a
 * {@link BlockState}, so states compare by identity.
 */
public final class BlockStateDefinition<O> {

    private final Property<?>[] properties;
    /** stride[i]: how far apart two states are whose value of property i differs by one. */
    private final int[] stride;
    /** Every state, at the mixed-radix position of its value indices (last property fastest). */
    private final BlockState[] states;

    public BlockStateDefinition(O owner, Property<?>... properties) {
        // Cloned, so later changes to the caller's array cannot shift property indices.
        this.properties = properties.clone();
        this.stride = new int[properties.length];
        int count = 1;
        // Walks from the last property. Value counts 2, 3 and 4 give strides 12, 4 and 1, and a
        // count of 24.
        for (int i = properties.length - 1; i >= 0; i--) {
            stride[i] = count;
            // A property with no values makes count zero, and no states are built.
            count *= properties[i].getValues().size();
        }
        this.states = new BlockState[count];
        for (int n = 0; n < count; n++) {
            int[] valueIndex = new int[properties.length];
            for (int i = 0; i < properties.length; i++) {
                // Inverse of the position. In the 2, 3, 4 example, n = 17 gives indices 1, 1, 1
                // (12 + 4 + 1).
                valueIndex[i] = n / stride[i] % properties[i].getValues().size();
            }
            states[n] = new BlockState(this, n, valueIndex);
        }
    }

    /** The properties in declaration order; {@link BlockState#getValueNames()} follows it. */
    public Property<?>[] getProperties() {
        // Returns the internal array; changing it would break indexOf and the strides.
        return properties;
    }

    /**
     * The state for a metadata value: meta properties decode it, the others take their first value.
     */
    public BlockState getStateFromMeta(int meta) {
        // Non-meta properties add nothing, which leaves them at index 0, their first value.
        int n = 0;
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] instanceof MetaBlockProperty) {
                MetaBlockProperty<?> p = (MetaBlockProperty<?>) properties[i];
                // decode answers one of the listed values, so the index is never -1.
                n += p.getValues().indexOf(p.decode(meta)) * stride[i];
            }
        }
        return states[n];
    }

    /** Position of the property (by identity), or -1. */
    int indexOf(Property<?> property) {
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] == property) return i;
        }
        return -1;
    }

    /** The interned state that differs from {@code state} only in property i, which takes value v. */
    BlockState with(BlockState state, int i, int v) {
        // With strides 12, 4, 1, setting property 1 from 1 to 2 in state 17 gives 17 + (2 - 1) * 4
        // = 21.
        return states[state.position + (v - state.valueIndex[i]) * stride[i]];
    }
}
