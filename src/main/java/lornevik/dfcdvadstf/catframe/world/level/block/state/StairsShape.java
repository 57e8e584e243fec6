package lornevik.dfcdvadstf.catframe.world.level.block.state;

import lornevik.dfcdvadstf.catframe.core.StringRepresentable;

/** Shape of a stair as its neighbours make it. */
public enum StairsShape implements StringRepresentable {
    STRAIGHT("straight"),
    INNER_LEFT("inner_left"),
    INNER_RIGHT("inner_right"),
    OUTER_LEFT("outer_left"),
    OUTER_RIGHT("outer_right");

    /**
     * Serialized value, lower case with underscores, e.g. "outer_right" for OUTER_RIGHT.
     */
    private final String name;

    StairsShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
