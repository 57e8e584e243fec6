package lornevik.dfcdvadstf.catframe.world.level.block.state;

import lornevik.dfcdvadstf.catframe.core.StringRepresentable;

/** Side of a door's hinge. */
public enum DoorHingeSide implements StringRepresentable {
    LEFT("left"),
    RIGHT("right");

    /**
     * Lower-case name, as state value lists give it, e.g. "left" or "right".
     */
    private final String name;

    DoorHingeSide(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
