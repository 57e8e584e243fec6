// Stand-in for Forge 1.7.10's net.minecraftforge.common.util.ForgeDirection (host loader; not served).
package net.minecraftforge.common.util;

/** The horizontal sides a block may be asked about. */
public enum ForgeDirection {
    /**
     * Forge's enum also has DOWN, UP and UNKNOWN, with DOWN first, so the ordinals differ.
     */
    NORTH, SOUTH, WEST, EAST
}
