/*
 * Turns a repaired variants blockstate into one baked model per state, memoized like the multipart
 * root. Canonical states use an identity cache and other addresses a sixteen-slot metadata cache.
 * Neither cache is used when selection depends on position or the address carries explicit
 * properties or a world seed. compute selects one variant, falls back to the metadata 0 variant,
 * and bakes it, and every result is flagged as a full model. syncGeneration empties both caches
 * when the baking context reports a new generation.
 */
package lornevik.dfcdvadstf.catframe.model.state.unbaked;

import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;
import lornevik.dfcdvadstf.catframe.model.state.BlockState;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModel;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateView;
import lornevik.dfcdvadstf.catframe.model.state.StateAddress;
import lornevik.dfcdvadstf.catframe.model.state.VariantSelector;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public final class VariantsRootUnbaked implements BlockStateModel.UnbakedRoot {
    private final BlockstateView view;
    @Nullable
    private final BlockStateDefinition<?> definition;
    private final boolean positionDependentSelection;
    private final Map<BlockState, BlockStateModel> byState = new IdentityHashMap<>();
    private final BlockStateModel[] byMeta = new BlockStateModel[16];
    /**
     * Starts at -1, so a context with any other generation resets the caches and records its value
     * on the first cached bake.
     */
    private long memoGeneration = -1L;

    public VariantsRootUnbaked(BlockstateView view, @Nullable BlockStateDefinition<?> definition) {
        this.view = view;
        this.definition = definition;
        this.positionDependentSelection = view.hasPositionDependentSelection();
    }

    @Override
    public BlockStateModel bake(StateAddress address, BakingContext context) {
        BlockState canonical = address.canonical();
        if (canonical != null) {
            if (positionDependentSelection) {
                return compute(address, context);
            }

            syncGeneration(context);
            BlockStateModel hit = byState.get(canonical);
            if (hit != null) {
                return hit;
            }

            BlockStateModel model = compute(address, context);
            byState.put(canonical, model);
            return model;
        }

        if (address.props() != null || address.worldSeeded() || positionDependentSelection) {
            return compute(address, context);
        }
        syncGeneration(context);
        // For example, metadata 17 and metadata 1 both land in slot 1 and share one model.
        int slot = address.metadata() & 0xF;
        BlockStateModel hit = byMeta[slot];
        if (hit != null) {
            return hit;
        }
        BlockStateModel model = compute(address, context);
        byMeta[slot] = model;
        return model;
    }

    @Override
    public void resolveDependencies(Consumer<String> dependencyConsumer) {
        view.forEachModelPath(dependencyConsumer);
    }

    private BlockStateModel compute(StateAddress address, BakingContext context) {
        int metadata = address.metadata();
        int seed = address.variantsSeed();
        Map<String, String> props = address.propsFor(definition);
        BlockstateJson.Variant variant = VariantSelector.select(view, props, metadata, seed);
        // A missing variant, or one without a model, is retried with the properties of the
        // definition's metadata 0 state (null properties without a definition), keeping the
        // original seed.
        if (variant == null || variant.model == null) {
            // Fall back to the metadata 0 variant.
            variant = VariantSelector.select(view, propsForMetaZero(), 0, seed);
        }
        BlockStateModelPart part;
        if (variant != null && variant.model != null) {
            part = context.bakeModel(variant.model, variant.x, variant.y, variant.z, variant.uvlock);
        } else {
            // Nothing usable was found even at metadata 0, so the context's missing part is baked
            // in.
            part = context.missingPart();
        }
        // A null part from either bake path becomes the empty part, so the returned model never
        // holds null.
        return new BakedStateModel(part != null ? part : BlockStateModelPart.empty(), true);
    }

    @Nullable
    private Map<String, String> propsForMetaZero() {
        // Without a definition there is no metadata 0 state to read properties from.
        if (definition == null) {
            return null;
        }
        return VariantSelector.propsFromState(definition.getStateFromMeta(0));
    }

    // Drops memoized models once the baking context moves to a new generation.
    private void syncGeneration(BakingContext context) {
        long generation = context.generation();
        if (generation == memoGeneration) {
            return;
        }
        byState.clear();
        for (int i = 0; i < byMeta.length; i++) {
            byMeta[i] = null;
        }
        memoGeneration = generation;
    }
}
