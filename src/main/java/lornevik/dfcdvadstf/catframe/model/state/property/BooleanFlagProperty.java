/*
 * Maps a boolean block-state value onto the bits of the block's meta selected by a mask; decode
 * reads those bits, and getMeta rewrites only them and leaves the rest of the meta as it was.
 */
package lornevik.dfcdvadstf.catframe.model.state.property;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** {@code true}/{@code false} driven by a single bit. */
public final class BooleanFlagProperty extends MetaBlockProperty<Boolean> {

    private static final List<Boolean> VALUES =
            Collections.unmodifiableList(Arrays.<Boolean>asList(Boolean.TRUE, Boolean.FALSE));

    private final int mask;

    private BooleanFlagProperty(String name, int mask) {
        super(name, Boolean.class, VALUES);
        this.mask = mask;
    }

    public static BooleanFlagProperty flag(String name, int mask) {
        return new BooleanFlagProperty(name, mask);
    }

    @Override
    public Boolean decode(int meta) {
        // The value is true only when every mask bit is set, so with mask 0x6 a meta of 0x2
        // decodes as false.
        return (meta & mask) == mask ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public int getMeta(Boolean value, int existing) {
        // The flag bits are cleared first so that false leaves them at zero; for example mask 0x4,
        // existing 0x7 and false give 0x3.
        int m = existing & ~mask;
        if (value) {
            m |= mask;
        }
        return m;
    }

    @Override
    public String getName(Boolean value) {
        return value.toString();
    }

    @Override
    public Boolean getValueByName(String valueName) {
        if ("true".equals(valueName)) {
            return Boolean.TRUE;
        }
        if ("false".equals(valueName)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
