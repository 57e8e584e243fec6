package lornevik.dfcdvadstf.catframe.model;

import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;

/**
 * The particle icon of a baked part: its model's {@code particle} texture.
 */
public final class ParticleIconResolver {

    private ParticleIconResolver() {
    }

    @Nullable
    public static IIcon fromPart(BlockStateModelPart part) {
        // BakingContext bakes a null particle icon for a model chain without a "particle" texture.
        return part.getParticleIcon();
    }
}
