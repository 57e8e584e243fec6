package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

/**
 * A baked blockstate model: the part drawn for a block, and its particle icon.
 */
public interface BlockStateModel {

    BlockStateModelPart collectParts(IBlockAccess world, int x, int y, int z, int metadata);

    /** Whether the model fills the whole block. */
    boolean isFullModel();

    /**
     * May be null, so callers must handle a model with no particle icon.
     */
    @Nullable
    IIcon particleIcon(int metadata);

    /** A blockstate before baking; bakes one model per address. */
    interface UnbakedRoot {

        /**
         * Called for each address; the paths from resolveDependencies are the models a bake can
         * refer to.
         */
        BlockStateModel bake(StateAddress address, BakingContext context);

        /** Hands every model path the root may bake to the consumer. */
        void resolveDependencies(Consumer<String> dependencyConsumer);
    }
}
