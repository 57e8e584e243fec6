/*
 * A plain boolean property with no meta encoding of its own; VALUES lists true before false, and
 * getInternalIndex follows that order.
 */
package lornevik.dfcdvadstf.catframe.model.state.property;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** {@code true}/{@code false}. */
public final class BooleanProperty extends Property<Boolean> {

    private static final List<Boolean> VALUES =
            Collections.unmodifiableList(Arrays.<Boolean>asList(true, false));

    private BooleanProperty(String name) {
        super(name, Boolean.class, VALUES);
    }

    @Override
    public int getInternalIndex(Boolean value) {
        // The index matches the position in VALUES: true is 0 and false is 1.
        return value ? 0 : 1;
    }

    @Override
    public String getName(Boolean value) {
        return value.toString();
    }

    @Override
    public Boolean getValueByName(String valueName) {
        // Only the exact lowercase names match; any other string, null included, returns null.
        if ("true".equals(valueName)) {
            return Boolean.TRUE;
        }
        if ("false".equals(valueName)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
