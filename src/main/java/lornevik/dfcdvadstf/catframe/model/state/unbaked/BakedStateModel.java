/*
 * Wraps one already-baked part as a block-state model. Every collectParts call returns that same
 * part, whatever the world, position or metadata. The particle icon is resolved from that part,
 * and the full-model flag is whatever the caller passed in.
 */
package lornevik.dfcdvadstf.catframe.model.state.unbaked;

import lornevik.dfcdvadstf.catframe.model.ParticleIconResolver;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModel;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

final class BakedStateModel implements BlockStateModel {
    private final BlockStateModelPart part;
    private final boolean fullModel;

    BakedStateModel(BlockStateModelPart part, boolean fullModel) {
        this.part = part;
        this.fullModel = fullModel;
    }

    @Override
    public BlockStateModelPart collectParts(IBlockAccess world, int x, int y, int z, int metadata) {
        return part;
    }

    @Override
    public boolean isFullModel() {
        return fullModel;
    }

    @Override
    @Nullable
    public IIcon particleIcon(int metadata) {
        // Metadata is ignored here, so the icon depends only on the stored part.
        return ParticleIconResolver.fromPart(part);
    }
}
