package lornevik.dfcdvadstf.catframe.world.level.block.state;

import lornevik.dfcdvadstf.catframe.core.StringRepresentable;

/** Upper or lower half of a stair or slab-like block. */
public enum Half implements StringRepresentable {
    TOP("top"),
    BOTTOM("bottom");

    /**
     * Lower-case name used as the serialized state value, e.g. "top".
     */
    private final String name;

    Half(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
