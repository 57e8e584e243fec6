package lornevik.dfcdvadstf.catframe.adapter.vanilla.model;

import static lornevik.dfcdvadstf.catframe.adapter.vanilla.model.VanillaStateDefinitions.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import lornevik.dfcdvadstf.catframe.core.Direction;
import lornevik.dfcdvadstf.catframe.model.state.BlockState;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.StateUpdateContext;
import lornevik.dfcdvadstf.catframe.model.state.StateUpdater;
import lornevik.dfcdvadstf.catframe.world.level.block.state.DoorHingeSide;
import lornevik.dfcdvadstf.catframe.world.level.block.state.DoubleBlockHalf;
import lornevik.dfcdvadstf.catframe.world.level.block.state.StairsShape;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

import org.junit.Test;

/** The vanilla state updaters on a world built block by block. */
public class VanillaStateUpdatersTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty world.
     */
    private final World world = new World("updaters");

    private void set(int x, int y, int z, Block block, int meta) {
        world.func_147465_d(x, y, z, block, meta, 3);
    }

    private StateUpdateContext ctx(int x, int y, int z) {
        // The context carries the meta currently at the position.
        return new StateUpdateContext(world, x, y, z, world.func_72805_g(x, y, z), null);
    }

    private BlockState update(StateUpdater updater, BlockStateDefinition<?> def, int x, int y, int z) {
        // The state is decoded from the world's meta, then the updater reshapes it.
        return updater.update(ctx(x, y, z), def.getStateFromMeta(world.func_72805_g(x, y, z)));
    }

    @Test
    public void stairsTurnAtCornersOfTheSameHalf() {
        // the stair under test faces east (meta 0): front is +x, back is -x; meta 2 south, 3 north, 4 top
        Object[][] cases = {
                {1, 2, StairsShape.OUTER_RIGHT}, {1, 3, StairsShape.OUTER_LEFT},
                {-1, 2, StairsShape.INNER_RIGHT}, {-1, 3, StairsShape.INNER_LEFT},
                {1, 1, StairsShape.STRAIGHT}, {1, 2 | 4, StairsShape.STRAIGHT},
        };
        // Each row: neighbour x offset, its meta, expected shape. A neighbour on the same axis
        // (meta 1) or in the top half leaves this stair straight. Each row gets its own world so
        // neighbours don't pile up.
        for (Object[] c : cases) {
            World fresh = new World("stairs");
            fresh.func_147465_d(0, 64, 0, Blocks.field_150476_ad, 0, 3);
            fresh.func_147465_d((Integer) c[0], 64, 0, Blocks.field_150446_ar, (Integer) c[1], 3);
            BlockState state = STAIRS.getStateFromMeta(0);
            BlockState shaped = VanillaStateUpdaters.STAIRS.update(new StateUpdateContext(fresh, 0, 64, 0, 0, null), state);
            assertEquals(Arrays.toString(c), c[2], shaped.getValue(STAIR_SHAPE));
            // An unchanged shape must return the same state object.
            if (c[2] == StairsShape.STRAIGHT) assertSame(state, shaped);
        }
        // top stairs turn among themselves; a stair continuing this one's run blocks the corner
        set(0, 70, 0, Blocks.field_150476_ad, 4);
        set(1, 70, 0, Blocks.field_150476_ad, 2 | 4);
        // Values read facing, half, shape.
        assertEquals(Arrays.asList("east", "top", "outer_right"), update(VanillaStateUpdaters.STAIRS, STAIRS, 0, 70, 0).getValueNames());
        assertEquals(Arrays.asList("south", "top", "straight"), update(VanillaStateUpdaters.STAIRS, STAIRS, 1, 70, 0).getValueNames());
        set(0, 70, -1, Blocks.field_150476_ad, 4);
        assertEquals(StairsShape.STRAIGHT, update(VanillaStateUpdaters.STAIRS, STAIRS, 0, 70, 0).getValue(STAIR_SHAPE));
    }

    @Test
    public void panesFencesWallsAndWireConnectBySide() {
        set(0, 64, 0, Blocks.field_150410_aZ, 0);
        set(0, 64, -1, Blocks.field_150359_w, 0);
        set(1, 64, 0, Blocks.field_150348_b, 0);
        set(-1, 64, 0, Blocks.field_150411_aY, 0);
        // Order is north, east, south, west: the glass north and the blocks east and west connect;
        // nothing is south.
        assertEquals(Arrays.asList("true", "true", "false", "true"),
                update(VanillaStateUpdaters.PANE, PANE, 0, 64, 0).getValueNames());
        set(10, 64, 0, Blocks.field_150422_aJ, 0);
        set(11, 64, 0, Blocks.field_150422_aJ, 0);
        set(10, 64, 1, Blocks.field_150359_w, 0);
        // This block joins its own kind east but not the glass south.
        assertEquals(Arrays.asList("false", "true", "false", "false"),
                update(VanillaStateUpdaters.PANE, PANE, 10, 64, 0).getValueNames());
        set(20, 64, 0, Blocks.field_150463_bK, 0);
        set(20, 64, -1, Blocks.field_150463_bK, 0);
        set(19, 64, 0, Blocks.field_150348_b, 0);
        // Joins its own kind north and the stone west.
        assertEquals(Arrays.asList("true", "false", "false", "true"),
                update(VanillaStateUpdaters.PANE, PANE, 20, 64, 0).getValueNames());
        BlockState state = PANE.getStateFromMeta(0);
        // With no world the updater must hand back the very same state.
        assertSame(state, VanillaStateUpdaters.PANE.update(new StateUpdateContext(null, 0, 0, 0, 0, null), state));

        // wire: west wire beside, east up a stone block, north down a step, south a sideways repeater
        Block wire = Blocks.field_150488_af;
        set(0, 80, 0, wire, 0);
        set(-1, 80, 0, wire, 0);
        set(1, 80, 0, Blocks.field_150348_b, 0);
        set(1, 81, 0, wire, 0);
        set(0, 79, -1, wire, 0);
        set(0, 80, 1, Blocks.field_150413_aR, 1);
        // north east south west, then up_north .. up_west
        assertEquals(Arrays.asList("true", "true", "false", "true", "false", "true", "false", "false"),
                update(VanillaStateUpdaters.REDSTONE_WIRE, REDSTONE_WIRE, 0, 80, 0).getValueNames());
        set(0, 80, 1, Blocks.field_150413_aR, 2);
        // Turned to meta 2, the repeater south connects.
        assertEquals("true", update(VanillaStateUpdaters.REDSTONE_WIRE, REDSTONE_WIRE, 0, 80, 0).getValue(PANE_SOUTH));
        set(0, 81, 0, Blocks.field_150348_b, 0);
        // Stone over the wire cuts the climb east, so east and every up value go false.
        assertEquals(Arrays.asList("true", "false", "true", "true", "false", "false", "false", "false"),
                update(VanillaStateUpdaters.REDSTONE_WIRE, REDSTONE_WIRE, 0, 80, 0).getValueNames());
    }

    @Test
    public void doorHalvesShareFacingOpenAndHinge() {
        Block door = Blocks.field_150466_ao;
        set(0, 64, 0, door, 1 | 4);
        set(0, 65, 0, door, 8 | 1);
        // Facing and open come from the lower half's meta and the hinge from the upper's, so both
        // halves report all three.
        for (int y = 64; y <= 65; y++) {
            BlockState s = update(VanillaStateUpdaters.DOOR, DOOR, 0, y, 0);
            assertEquals(Direction.SOUTH, s.getValue(DOOR_FACING));
            assertEquals("true", s.getValue(OPEN));
            assertEquals(DoorHingeSide.RIGHT, s.getValue(DOOR_HINGE));
            assertEquals(y == 65 ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER, s.getValue(HALF_LOWER_UPPER_B3));
        }
        // lone halves take meta 0 (lower) and 8 (upper) for the missing one
        set(5, 65, 0, door, 8 | 1);
        assertEquals(Arrays.asList("east", "false", "right", "upper"),
                update(VanillaStateUpdaters.DOOR, DOOR, 5, 65, 0).getValueNames());
        set(10, 64, 0, door, 2);
        assertEquals(Arrays.asList("west", "false", "left", "lower"),
                update(VanillaStateUpdaters.DOOR, DOOR, 10, 64, 0).getValueNames());
    }

    @Test
    public void doublePlantsAndSnowyGrassReadTheBlockBelowOrAbove() {
        Block plant = Blocks.field_150398_cm;
        set(0, 64, 0, plant, 1);
        set(0, 65, 0, plant, 8);
        set(5, 65, 0, plant, 8 | 2);
        // The upper half takes its variant from the lower half below it.
        assertEquals("syringa", update(VanillaStateUpdaters.DOUBLE_PLANT, DOUBLE_PLANT, 0, 65, 0).getValue(DOUBLE_PLANT_VARIANT));
        assertEquals("double_fern", DOUBLE_PLANT.getStateFromMeta(3).getValue(DOUBLE_PLANT_VARIANT));
        // With no lower half, the upper's own low bits (2) pick the variant.
        assertEquals("double_grass", update(VanillaStateUpdaters.DOUBLE_PLANT, DOUBLE_PLANT, 5, 65, 0).getValue(DOUBLE_PLANT_VARIANT));
        // An upper with its lower below renders, a lone upper does not, and a lower does.
        assertTrue(VanillaStateUpdaters.DOUBLE_PLANT_PREDICATE.shouldRender(ctx(0, 65, 0), DOUBLE_PLANT.getStateFromMeta(8)));
        assertFalse(VanillaStateUpdaters.DOUBLE_PLANT_PREDICATE.shouldRender(ctx(5, 65, 0), DOUBLE_PLANT.getStateFromMeta(10)));
        assertTrue(VanillaStateUpdaters.DOUBLE_PLANT_PREDICATE.shouldRender(ctx(0, 64, 0), DOUBLE_PLANT.getStateFromMeta(3)));

        // The first two blocks above make the grass snowy, the third does not.
        Block[] above = {Blocks.field_150431_aC, Blocks.field_150433_aE, Blocks.field_150350_a};
        String[] snowy = {"true", "true", "false"};
        for (int i = 0; i < above.length; i++) {
            set(i, 64, 10, Blocks.field_150349_c, 0);
            set(i, 65, 10, above[i], 0);
            assertEquals(snowy[i], update(VanillaStateUpdaters.SNOWY, SNOWY_BLOCK, i, 64, 10).getValue(SNOWY));
        }
    }
}
