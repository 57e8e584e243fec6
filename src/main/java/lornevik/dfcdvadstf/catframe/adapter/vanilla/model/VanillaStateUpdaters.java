/*
 * Client-side updaters that fill in block-state properties for several block kinds, plus one
 * render predicate. They work from a StateUpdateContext, reading neighbouring blocks and metadata
 * from its world. Each public constant is a lambda that takes the context and a state and returns
 * the state with further values applied through setValue. STAIRS, PANE, REDSTONE_WIRE and SNOWY
 * return the state unchanged when ctx.world is null. DOOR and DOUBLE_PLANT still decode ctx.meta
 * in that case, and the predicate returns true. Two-valued properties are written as the strings
 * held in TRUE and FALSE.
 */
package lornevik.dfcdvadstf.catframe.adapter.vanilla.model;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.core.Direction;
import lornevik.dfcdvadstf.catframe.model.state.BlockState;
import lornevik.dfcdvadstf.catframe.model.state.RenderPredicate;
import lornevik.dfcdvadstf.catframe.model.state.StateUpdateContext;
import lornevik.dfcdvadstf.catframe.model.state.StateUpdater;
import lornevik.dfcdvadstf.catframe.model.state.property.MappedMetaProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.MetaBlockProperty;
import lornevik.dfcdvadstf.catframe.world.level.block.state.DoorHingeSide;
import lornevik.dfcdvadstf.catframe.world.level.block.state.DoubleBlockHalf;
import lornevik.dfcdvadstf.catframe.world.level.block.state.Half;
import lornevik.dfcdvadstf.catframe.world.level.block.state.StairsShape;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockPane;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockWall;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraftforge.common.util.ForgeDirection;

@SideOnly(Side.CLIENT)
public final class VanillaStateUpdaters {

    /**
     * These are the only two values flag produces for every two-valued property set here.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private VanillaStateUpdaters() {
    }

    // ==================== Stairs ====================

    private static final StairsShape SHAPE_STRAIGHT = StairsShape.STRAIGHT;
    private static final StairsShape SHAPE_INNER_LEFT = StairsShape.INNER_LEFT;
    private static final StairsShape SHAPE_INNER_RIGHT = StairsShape.INNER_RIGHT;
    private static final StairsShape SHAPE_OUTER_LEFT = StairsShape.OUTER_LEFT;
    private static final StairsShape SHAPE_OUTER_RIGHT = StairsShape.OUTER_RIGHT;

    /**
     * Maps a facing index to the neighbour facing that selects a RIGHT shape over a LEFT one; for
     * example facing 0 maps to 2.
     */
    private static final int[] CW = {2, 3, 1, 0};
    /**
     * Gives the horizontal (dx, dz) step for each facing index. Indices 0 and 1 step along x and
     * indices 2 and 3 step along z, so index >> 1 tells which axis a facing lies on.
     */
    private static final int[][] FRONT_OFFSET = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * Converts the state's facing and half to internal indices so that computeShape can compare
     * them with indices decoded from neighbour metadata.
     */
    public static final StateUpdater STAIRS = (ctx, state) -> {
        if (ctx.world == null) return state;
        MetaBlockProperty<Direction> facingProp = VanillaStateDefinitions.STAIR_FACING_META;
        int facing = facingProp.getInternalIndex(state.getValue(facingProp));
        int half = halfIndex(state);
        return state.setValue(VanillaStateDefinitions.STAIR_SHAPE, computeShape(ctx, facing, half));
    };

    /**
     * Checks the stair one step along the facing first, giving the OUTER shapes, then the stair
     * one step opposite, giving the INNER shapes, and falls back to STRAIGHT. Trace for facing 0:
     * it looks at x+1. If that stair has facing 2, then d is (0,1) and the corner test looks at
     * (x, z-1). If that block is not blocked, CW[0] is 2, so the result is OUTER_RIGHT.
     */
    static StairsShape computeShape(StateUpdateContext ctx, int facing, int half) {
        int[] fwd = FRONT_OFFSET[facing];
        Integer high = neighbourStairFacing(ctx, ctx.x + fwd[0], ctx.z + fwd[1], half);
        // Only a neighbour whose facing lies on the other axis can form a corner; a parallel or
        // opposite stair leaves the shape straight.
        if (high != null && ((high >> 1) != (facing >> 1))) {
            int[] d = FRONT_OFFSET[high];
            // The outer shape is rejected when the block on the far side of the neighbour's offset
            // is a same-half stair with the same facing as this one.
            if (!isCornerBlocked(ctx, ctx.x - d[0], ctx.z - d[1], facing, half)) {
                return high == CW[facing] ? SHAPE_OUTER_RIGHT : SHAPE_OUTER_LEFT;
            }
        }
        Integer low = neighbourStairFacing(ctx, ctx.x - fwd[0], ctx.z - fwd[1], half);
        if (low != null && ((low >> 1) != (facing >> 1))) {
            int[] d = FRONT_OFFSET[low];
            // The inner corner test steps the other way, adding the low neighbour's offset instead
            // of subtracting it.
            if (!isCornerBlocked(ctx, ctx.x + d[0], ctx.z + d[1], facing, half)) {
                return low == CW[facing] ? SHAPE_INNER_RIGHT : SHAPE_INNER_LEFT;
            }
        }
        return SHAPE_STRAIGHT;
    }

    /**
     * Returns false for a block that is not a stair, for a stair of the other half, and for a
     * stair with any other facing.
     */
    private static boolean isCornerBlocked(StateUpdateContext ctx, int x, int z, int facing, int half) {
        Integer f = neighbourStairFacing(ctx, x, z, half);
        return f != null && f == facing;
    }

    /**
     * Looks at the same y as the context. It returns null unless the block is a BlockStairs whose
     * decoded half index equals half; otherwise it returns the stair's facing index decoded from
     * its metadata.
     */
    private static Integer neighbourStairFacing(StateUpdateContext ctx, int x, int z, int half) {
        Block block = ctx.world.func_147439_a(x, ctx.y, z);
        if (!(block instanceof BlockStairs)) return null;
        int meta = ctx.world.func_72805_g(x, ctx.y, z);
        MetaBlockProperty<Half> halfProp = VanillaStateDefinitions.HALF_BOTTOM_TOP_B2;
        if (halfProp.getInternalIndex(halfProp.decode(meta)) != half) return null;
        MetaBlockProperty<Direction> facingProp = VanillaStateDefinitions.STAIR_FACING_META;
        return facingProp.getInternalIndex(facingProp.decode(meta));
    }

    private static int halfIndex(BlockState state) {
        MetaBlockProperty<Half> halfProp = VanillaStateDefinitions.HALF_BOTTOM_TOP_B2;
        return halfProp.getInternalIndex(state.getValue(halfProp));
    }

    // ==================== Pane ====================

    public static final StateUpdater PANE = (ctx, state) -> {
        if (ctx.world == null) return state;
        // The block at the context's own position decides which connection test canConnect
        // applies.
        Block self = ctx.world.func_147439_a(ctx.x, ctx.y, ctx.z);
        return state
                .setValue(VanillaStateDefinitions.PANE_NORTH, flag(canConnect(self, ctx, ctx.x, ctx.y, ctx.z - 1, ForgeDirection.NORTH)))
                .setValue(VanillaStateDefinitions.PANE_EAST, flag(canConnect(self, ctx, ctx.x + 1, ctx.y, ctx.z, ForgeDirection.EAST)))
                .setValue(VanillaStateDefinitions.PANE_SOUTH, flag(canConnect(self, ctx, ctx.x, ctx.y, ctx.z + 1, ForgeDirection.SOUTH)))
                .setValue(VanillaStateDefinitions.PANE_WEST, flag(canConnect(self, ctx, ctx.x - 1, ctx.y, ctx.z, ForgeDirection.WEST)));
    };

    /**
     * The instanceof checks run in order: BlockWall, then BlockFence, then BlockPane. The first
     * match decides, so a block that passes an earlier check never reaches the later ones.
     */
    private static boolean canConnect(Block self, StateUpdateContext ctx, int x, int y, int z, ForgeDirection dir) {
        if (self instanceof BlockWall) {
            return ((BlockWall) self).func_150091_e(ctx.world, x, y, z);
        }
        if (self instanceof BlockFence) {
            return ((BlockFence) self).func_149826_e(ctx.world, x, y, z);
        }
        // Any block other than these three types connects on no side.
        if (!(self instanceof BlockPane)) return false;
        return ((BlockPane) self).canPaneConnectTo(ctx.world, x, y, z, dir);
    }

    private static String flag(boolean value) {
        return value ? TRUE : FALSE;
    }

    // ==================== Redstone Wire ====================

    public static final StateUpdater REDSTONE_WIRE = (ctx, state) -> {
        if (ctx.world == null) return state;

        int x = ctx.x, y = ctx.y, z = ctx.z;
        // && binds tighter than ||, so each side is set when the same-level neighbour qualifies
        // with its side code, or when that neighbour fails func_149721_r and the block one level
        // below it qualifies with side -1.
        boolean west = isPowerProviderOrWire(ctx, x - 1, y, z, 1)
                || !ctx.world.func_147439_a(x - 1, y, z).func_149721_r()
                && isPowerProviderOrWire(ctx, x - 1, y - 1, z, -1);
        boolean east = isPowerProviderOrWire(ctx, x + 1, y, z, 3)
                || !ctx.world.func_147439_a(x + 1, y, z).func_149721_r()
                && isPowerProviderOrWire(ctx, x + 1, y - 1, z, -1);
        boolean north = isPowerProviderOrWire(ctx, x, y, z - 1, 2)
                || !ctx.world.func_147439_a(x, y, z - 1).func_149721_r()
                && isPowerProviderOrWire(ctx, x, y - 1, z - 1, -1);
        boolean south = isPowerProviderOrWire(ctx, x, y, z + 1, 0)
                || !ctx.world.func_147439_a(x, y, z + 1).func_149721_r()
                && isPowerProviderOrWire(ctx, x, y - 1, z + 1, -1);

        // Climbing checks apply only when the block directly above fails func_149721_r. They can
        // only set a side to true and never clear one set by the level checks.
        boolean canClimb = !ctx.world.func_147439_a(x, y + 1, z).func_149721_r();
        if (canClimb) {
            if (ctx.world.func_147439_a(x - 1, y, z).func_149721_r() && isPowerProviderOrWire(ctx, x - 1, y + 1, z, -1)) {
                west = true;
            }
            if (ctx.world.func_147439_a(x + 1, y, z).func_149721_r() && isPowerProviderOrWire(ctx, x + 1, y + 1, z, -1)) {
                east = true;
            }
            if (ctx.world.func_147439_a(x, y, z - 1).func_149721_r() && isPowerProviderOrWire(ctx, x, y + 1, z - 1, -1)) {
                north = true;
            }
            if (ctx.world.func_147439_a(x, y, z + 1).func_149721_r() && isPowerProviderOrWire(ctx, x, y + 1, z + 1, -1)) {
                south = true;
            }
        }

        // Each up flag needs canClimb, a neighbour that passes func_149721_r, and exactly
        // Blocks.field_150488_af one level above that neighbour. This test is stricter than
        // isPowerProviderOrWire, which also accepts diodes and canConnectRedstone.
        boolean upNorth = canClimb && ctx.world.func_147439_a(x, y, z - 1).func_149721_r()
                && ctx.world.func_147439_a(x, y + 1, z - 1) == Blocks.field_150488_af;
        boolean upEast = canClimb && ctx.world.func_147439_a(x + 1, y, z).func_149721_r()
                && ctx.world.func_147439_a(x + 1, y + 1, z) == Blocks.field_150488_af;
        boolean upSouth = canClimb && ctx.world.func_147439_a(x, y, z + 1).func_149721_r()
                && ctx.world.func_147439_a(x, y + 1, z + 1) == Blocks.field_150488_af;
        boolean upWest = canClimb && ctx.world.func_147439_a(x - 1, y, z).func_149721_r()
                && ctx.world.func_147439_a(x - 1, y + 1, z) == Blocks.field_150488_af;

        return state
                .setValue(VanillaStateDefinitions.PANE_NORTH, flag(north))
                .setValue(VanillaStateDefinitions.PANE_EAST, flag(east))
                .setValue(VanillaStateDefinitions.PANE_SOUTH, flag(south))
                .setValue(VanillaStateDefinitions.PANE_WEST, flag(west))
                .setValue(VanillaStateDefinitions.REDSTONE_UP_NORTH, flag(upNorth))
                .setValue(VanillaStateDefinitions.REDSTONE_UP_EAST, flag(upEast))
                .setValue(VanillaStateDefinitions.REDSTONE_UP_SOUTH, flag(upSouth))
                .setValue(VanillaStateDefinitions.REDSTONE_UP_WEST, flag(upWest));
    };

    /**
     * Blocks.field_150488_af matches on any side. For the four blocks in isDiode, the low two
     * metadata bits are compared with side. Every other block decides through canConnectRedstone.
     */
    private static boolean isPowerProviderOrWire(StateUpdateContext ctx, int x, int y, int z, int side) {
        Block block = ctx.world.func_147439_a(x, y, z);
        if (block == Blocks.field_150488_af) return true;
        if (isDiode(block)) {
            int meta = ctx.world.func_72805_g(x, y, z);
            int facing = meta & 3;
            // Repeaters and comparators only connect along their input/output axis
            return side == facing || side == net.minecraft.util.Direction.field_71580_e[facing];
        }
        return block.canConnectRedstone(ctx.world, x, y, z, side);
    }

    private static boolean isDiode(Block block) {
        return block == Blocks.field_150413_aR || block == Blocks.field_150416_aS
                || block == Blocks.field_150441_bU || block == Blocks.field_150455_bV;
    }

    // ==================== Door ====================

    private static final MappedMetaProperty<Direction> DOOR_FACING_DECODE =
            MappedMetaProperty.of("door_facing_meta",
                    VanillaStateDefinitions.DOOR_FACING.getValues(),
                    3, 0, false);
    private static final MappedMetaProperty<DoorHingeSide> DOOR_HINGE_DECODE =
            MappedMetaProperty.of("door_hinge_meta",
                    VanillaStateDefinitions.DOOR_HINGE.getValues(),
                    1, 0, false);
    /**
     * The numeric arguments to MappedMetaProperty.of differ for each of the three decoders, so
     * facing and open come from one metadata value and hinge from another.
     */
    private static final MappedMetaProperty<String> DOOR_OPEN_DECODE =
            MappedMetaProperty.of("door_open_meta",
                    VanillaStateDefinitions.OPEN.getValues(),
                    4, 2, false);
    /**
     * Facing and open are always decoded from the lower half's metadata, and hinge from the upper
     * half's metadata.
     */
    public static final StateUpdater DOOR = (ctx, state) -> {
        boolean upper = isUpperHalf(state);
        // The half the state belongs to supplies ctx.meta. The other half starts at 0 for the
        // lower or 8 for the upper, and keeps that value when there is no world or the block next
        // to it vertically is a different block.
        int lowerMeta = upper ? 0 : ctx.meta;
        int upperMeta = upper ? ctx.meta : 8;

        if (ctx.world != null) {
            Block self = ctx.world.func_147439_a(ctx.x, ctx.y, ctx.z);
            if (upper) {
                // Metadata is borrowed only when the block below is the same block as this one.
                if (ctx.world.func_147439_a(ctx.x, ctx.y - 1, ctx.z) == self) {
                    lowerMeta = ctx.world.func_72805_g(ctx.x, ctx.y - 1, ctx.z);
                }
            } else {
                if (ctx.world.func_147439_a(ctx.x, ctx.y + 1, ctx.z) == self) {
                    upperMeta = ctx.world.func_72805_g(ctx.x, ctx.y + 1, ctx.z);
                }
            }
        }

        return state
                .setValue(VanillaStateDefinitions.DOOR_FACING, DOOR_FACING_DECODE.decode(lowerMeta))
                .setValue(VanillaStateDefinitions.OPEN, DOOR_OPEN_DECODE.decode(lowerMeta))
                .setValue(VanillaStateDefinitions.DOOR_HINGE, DOOR_HINGE_DECODE.decode(upperMeta));
    };

    // ==================== Double Plant ====================

    public static final StateUpdater DOUBLE_PLANT = (ctx, state) -> {
        boolean upper = isUpperHalf(state);
        // The lower half keeps only the low three bits of its own metadata; for example meta 10
        // gives 10 & 7 = 2.
        int variantMeta = ctx.meta & 7;
        if (upper && ctx.world != null) {
            Block self = ctx.world.func_147439_a(ctx.x, ctx.y, ctx.z);
            // When the block below is the same block, the upper half takes that block's metadata
            // as the variant source, replacing its own masked value.
            if (ctx.world.func_147439_a(ctx.x, ctx.y - 1, ctx.z) == self) {
                variantMeta = ctx.world.func_72805_g(ctx.x, ctx.y - 1, ctx.z);
            }
        }
        return state.setValue(VanillaStateDefinitions.DOUBLE_PLANT_VARIANT,
                VanillaStateDefinitions.DOUBLE_PLANT_VARIANT_META.decode(variantMeta));
    };

    private static boolean isUpperHalf(BlockState state) {
        return state.getValue(VanillaStateDefinitions.HALF_LOWER_UPPER_B3) == DoubleBlockHalf.UPPER;
    }

    // ==================== Double Plant Render Predicate ====================

    public static final RenderPredicate DOUBLE_PLANT_PREDICATE = (ctx, state) -> {
        // Without a world, and for the lower half, rendering is always allowed. An upper half
        // renders only when the block below it is the same block.
        if (ctx.world == null) return true;
        if (!isUpperHalf(state)) return true;
        Block self = ctx.world.func_147439_a(ctx.x, ctx.y, ctx.z);
        return ctx.world.func_147439_a(ctx.x, ctx.y - 1, ctx.z) == self;
    };

    // ==================== Snowy ====================

    public static final StateUpdater SNOWY = (ctx, state) -> {
        if (ctx.world == null) return state;
        Material material =
                ctx.world.func_147439_a(ctx.x, ctx.y + 1, ctx.z).func_149688_o();
        // The state is snowy when the material of the block directly above equals either of the
        // two materials compared here.
        boolean snowy = material == Material.field_151597_y
                || material == Material.field_151596_z;
        return state.setValue(VanillaStateDefinitions.SNOWY, flag(snowy));
    };
}
