package lornevik.dfcdvadstf.catframe.core;

import javax.annotation.Nullable;

/**
 * The six block faces, with their serialized names and unit steps.
 */
public enum Direction implements StringRepresentable {
    /**
     * Declaration order fixes ordinal(), and BakingContext.CORNERS is indexed by it. Reordering
     * these constants breaks the face table.
     */
    DOWN("down", 0, -1, 0),
    UP("up", 0, 1, 0),
    NORTH("north", 0, 0, -1),
    SOUTH("south", 0, 0, 1),
    WEST("west", -1, 0, 0),
    EAST("east", 1, 0, 0);

    private final String name;
    public final int stepX, stepY, stepZ;

    Direction(String name, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The face with the given serialized name, or null. */
    @Nullable
    public static Direction byName(@Nullable String name) {
        for (Direction d : values()) {
            // A null name never equals a constant's name, so it gives null.
            if (d.name.equals(name)) return d;
        }
        return null;
    }

    /** The face whose step is the given unit vector, or null. */
    @Nullable
    public static Direction byStep(int x, int y, int z) {
        for (Direction d : values()) {
            // Only the six exact unit steps match; (0,0,0) or a diagonal gives null.
            if (d.stepX == x && d.stepY == y && d.stepZ == z) return d;
        }
        return null;
    }
}
