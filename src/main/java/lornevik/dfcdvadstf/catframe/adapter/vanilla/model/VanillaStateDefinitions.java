package lornevik.dfcdvadstf.catframe.adapter.vanilla.model;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.core.Direction;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.property.EnumMetaProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.MappedMetaProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.MetaBlockProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.Property;
import lornevik.dfcdvadstf.catframe.world.level.block.state.DoorHingeSide;
import lornevik.dfcdvadstf.catframe.world.level.block.state.DoubleBlockHalf;
import lornevik.dfcdvadstf.catframe.world.level.block.state.Half;
import lornevik.dfcdvadstf.catframe.world.level.block.state.StairsShape;

import java.util.Arrays;

/**
 * The properties {@link VanillaStateUpdaters} reads and writes, and one definition for each
 * updater. Meta properties decode the 1.7.10 metadata; the others are set by the updaters.
 *
 * <p>Value orders are contracts of the updaters' tables: stair facing follows stair {@code meta&3}
 * (east, west, south, north), door facing door {@code meta&3} (east, south, west, north), hinge is
 * left then right, and every {@code "true"}/{@code "false"} flag lists {@code "false"} first, so
 * raw bit 0 decodes to it.
 */
@SideOnly(Side.CLIENT)
public final class VanillaStateDefinitions {

    /**
     * Holds constants only and is never instantiated.
     */
    private VanillaStateDefinitions() {
    }

    // ==================== Stairs ====================

    public static final MetaBlockProperty<Direction> STAIR_FACING_META = EnumMetaProperty.create("facing",
            Direction.class, Arrays.asList(Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH), 3, 0, false);
    /**
     * Mask 4, shift 2, next to facing's mask 3, shift 0. For example, stair meta 6 decodes facing
     * from 6&3 = 2, which is SOUTH, and half from bit 4, which is TOP.
     */
    public static final MetaBlockProperty<Half> HALF_BOTTOM_TOP_B2 =
            EnumMetaProperty.create("half", Half.class, Arrays.asList(Half.BOTTOM, Half.TOP), 4, 2, false);
    /**
     * Shape has no meta bits. Every StairsShape value is allowed, in declaration order, and the
     * updater picks one.
     */
    public static final Property<StairsShape> STAIR_SHAPE = plain("shape", StairsShape.class, StairsShape.values());

    /**
     * One state per stair covers all 16 metas, because shape is set afterwards rather than read
     * from meta.
     */
    public static final BlockStateDefinition<String> STAIRS =
            new BlockStateDefinition<>("stairs", STAIR_FACING_META, HALF_BOTTOM_TOP_B2, STAIR_SHAPE);

    // ==================== Pane, fence, wall and redstone wire ====================

    public static final Property<String> PANE_NORTH = flag("north");
    public static final Property<String> PANE_EAST = flag("east");
    public static final Property<String> PANE_SOUTH = flag("south");
    public static final Property<String> PANE_WEST = flag("west");
    /** Wire climbing the solid block on that side. */
    public static final Property<String> REDSTONE_UP_NORTH = flag("up_north");
    public static final Property<String> REDSTONE_UP_EAST = flag("up_east");
    public static final Property<String> REDSTONE_UP_SOUTH = flag("up_south");
    public static final Property<String> REDSTONE_UP_WEST = flag("up_west");

    /**
     * Pane and wire share the same four side-flag instances; the wire only adds the climbing
     * flags.
     */
    public static final BlockStateDefinition<String> PANE =
            new BlockStateDefinition<>("pane", PANE_NORTH, PANE_EAST, PANE_SOUTH, PANE_WEST);
    public static final BlockStateDefinition<String> REDSTONE_WIRE = new BlockStateDefinition<>("redstone_wire",
            PANE_NORTH, PANE_EAST, PANE_SOUTH, PANE_WEST,
            REDSTONE_UP_NORTH, REDSTONE_UP_EAST, REDSTONE_UP_SOUTH, REDSTONE_UP_WEST);

    // ==================== Door and double plant ====================

    /** Upper half when meta bit 8 is set. */
    public static final MetaBlockProperty<DoubleBlockHalf> HALF_LOWER_UPPER_B3 = EnumMetaProperty.create("half",
            DoubleBlockHalf.class, Arrays.asList(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER), 8, 3, false);
    /**
     * Set by the updater, not decoded from meta. The order is door meta&3 (east, south, west,
     * north), which differs from the stair order above, so the two lists are not interchangeable.
     */
    public static final Property<Direction> DOOR_FACING =
            plain("facing", Direction.class, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH);
    public static final Property<DoorHingeSide> DOOR_HINGE =
            plain("hinge", DoorHingeSide.class, DoorHingeSide.LEFT, DoorHingeSide.RIGHT);
    /**
     * "false" comes first, so index 0 and raw bit 0 mean closed.
     */
    public static final Property<String> OPEN = flag("open");

    public static final BlockStateDefinition<String> DOOR =
            new BlockStateDefinition<>("door", DOOR_FACING, OPEN, DOOR_HINGE, HALF_LOWER_UPPER_B3);

    /**
     * The plant from the low three bits of the lower half's meta (1.7.10 order). The state holds
     * this same property, so a lower half or an item meta decodes it directly; the updater gives an
     * upper half the value of the half below.
     */
    public static final MetaBlockProperty<String> DOUBLE_PLANT_VARIANT_META = MappedMetaProperty.of("variant",
            Arrays.asList("sunflower", "syringa", "double_grass", "double_fern", "double_rose", "paeonia"), 7, 0, false);
    /**
     * The same object as the meta property, not a copy. The definition below is built from this
     * alias. Lower meta 3 gives index 3, which is "double_fern".
     */
    public static final Property<String> DOUBLE_PLANT_VARIANT = DOUBLE_PLANT_VARIANT_META;

    /**
     * Both properties decode from the meta; bit 8 gives the half, and the low three bits give the
     * variant of a lower half.
     */
    public static final BlockStateDefinition<String> DOUBLE_PLANT =
            new BlockStateDefinition<>("double_plant", DOUBLE_PLANT_VARIANT, HALF_LOWER_UPPER_B3);

    // ==================== Snowy ====================

    public static final Property<String> SNOWY = flag("snowy");

    public static final BlockStateDefinition<String> SNOWY_BLOCK = new BlockStateDefinition<>("snowy", SNOWY);

    /** A property the updaters set, with the given values in order. */
    @SafeVarargs
    private static <T extends Comparable<T>> Property<T> plain(String name, Class<T> valueClass, T... values) {
        // Values keep the order given, and the updaters' tables index into that order.
        return new Property<T>(name, valueClass, Arrays.asList(values)) {
        };
    }

    private static Property<String> flag(String name) {
        // Flags are the strings "false"/"true", not booleans, so they can be written straight into
        // variant keys.
        return plain(name, String.class, "false", "true");
    }
}
