package lornevik.dfcdvadstf.catframe.model.core.baking;

import lornevik.dfcdvadstf.catframe.core.Direction;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;

/**
 * One baked quad: four vertices of {@code x, y, z} (block units, 0..1) and {@code u, v} (atlas
 * coordinates of {@link #icon}).
 */
public final class BakedQuad {

    /** 4 vertices x {x, y, z, u, v}, in drawing order. */
    public final float[] data;
    /** The tint index, -1 for none. */
    public final int tintIndex;
    /** The face of the block whose neighbour hides this quad; null if never hidden. */
    @Nullable
    public final Direction cullFace;
    /**
     * The UVs in data were mapped into this icon's atlas, and the renderer also uses it to choose
     * which atlas to bind.
     */
    public final IIcon icon;

    public BakedQuad(float[] data, int tintIndex, @Nullable Direction cullFace, IIcon icon) {
        // data is kept as given, not copied. Baked parts are cached and shared, so nobody may
        // change it afterwards.
        this.data = data;
        this.tintIndex = tintIndex;
        this.cullFace = cullFace;
        this.icon = icon;
    }
}
