// Stand-in for Minecraft 1.7.10's net.minecraft.block.material.Material (host game; not served).
package net.minecraft.block.material;

public class Material {

    public static final Material field_151579_a = new Material(false);
    public static final Material field_151577_b = new Material(true);
    public static final Material field_151578_c = new Material(true);
    public static final Material field_151575_d = new Material(true);
    public static final Material field_151576_e = new Material(true);
    public static final Material field_151584_j = new Material(false);
    public static final Material field_151585_k = new Material(false);
    public static final Material field_151592_s = new Material(false);
    public static final Material field_151594_q = new Material(false);
    /** Snow layers. */
    public static final Material field_151597_y = new Material(false);
    /** Snow blocks. */
    public static final Material field_151596_z = new Material(true);

    private final boolean opaque;

    /**
     * Opacity here is just this flag, unlike vanilla, whose constructor takes a map colour and
     * derives opacity from other properties.
     */
    public Material(boolean opaque) { this.opaque = opaque; }

    /** Whether light and sight stop at it. */
    public boolean func_76218_k() { return opaque; }
}
