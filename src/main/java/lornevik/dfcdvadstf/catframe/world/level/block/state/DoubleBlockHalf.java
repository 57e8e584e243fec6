package lornevik.dfcdvadstf.catframe.world.level.block.state;

import lornevik.dfcdvadstf.catframe.core.StringRepresentable;

/** Half of a two-block-high block (doors, double plants). */
public enum DoubleBlockHalf implements StringRepresentable {
    UPPER("upper"),
    LOWER("lower");

    /**
     * Lower-case name used as the state's value, e.g. "upper" in door value lists.
     */
    private final String name;

    DoubleBlockHalf(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
