package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.core.Direction;
import lornevik.dfcdvadstf.catframe.model.core.baking.BakedQuad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;

/**
 * Baked quads grouped by cull face, and a particle icon.
 */
public final class BlockStateModelPart {

    /**
     * Shared instance with no quads and no particle icon.
     */
    private static final BlockStateModelPart EMPTY =
            new BlockStateModelPart(Collections.<BakedQuad>emptyList(), false, null);

    private final List<BakedQuad> quads;
    private final List<BakedQuad> unculled = new ArrayList<>();
    private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
    @Nullable
    private final IIcon particleIcon;

    /**
     * @param byFace whether quads keep their cull face; without it every quad is unculled
     */
    public BlockStateModelPart(List<BakedQuad> quads, boolean byFace, @Nullable IIcon particleIcon) {
        // Copied and made read-only, so later changes to the caller's list do not reach
        // getQuads().
        this.quads = Collections.unmodifiableList(new ArrayList<>(quads));
        this.particleIcon = particleIcon;
        for (BakedQuad q : quads) {
            // When byFace is false, even quads that name a cull face go to the unculled list.
            if (!byFace || q.cullFace == null) {
                unculled.add(q);
            } else {
                // A face gets a list only if some quad names it; getQuads(face) answers an empty
                // list for the others.
                culled.computeIfAbsent(q.cullFace, f -> new ArrayList<>()).add(q);
            }
        }
    }

    public static BlockStateModelPart empty() {
        return EMPTY;
    }

    /** All quads. */
    public List<BakedQuad> getQuads() {
        return quads;
    }

    /** The quads culled by {@code face}, or the unculled ones for null. */
    public List<BakedQuad> getQuads(@Nullable Direction face) {
        if (face == null) return unculled;
        List<BakedQuad> list = culled.get(face);
        return list != null ? list : Collections.<BakedQuad>emptyList();
    }

    @Nullable
    public IIcon getParticleIcon() {
        return particleIcon;
    }
}
