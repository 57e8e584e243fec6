/*
 * Turns a repaired multipart blockstate into block models on demand and memoizes them. bake picks
 * one of three paths: a per-state identity cache, a sixteen-slot metadata cache, or no caching at
 * all. The choice depends on what the address carries and on whether selection depends on
 * position. compute merges the matching cases into one part, either flat or per face. Both caches
 * belong to one baking-context generation, and syncGeneration empties them before any lookup once
 * the generation changes. The nested model reports itself as not full and takes its particle icon
 * from the first applicable case.
 */
package lornevik.dfcdvadstf.catframe.model.state.unbaked;

import lornevik.dfcdvadstf.catframe.model.ParticleIconResolver;
import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;
import lornevik.dfcdvadstf.catframe.model.state.BlockState;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModel;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateView;
import lornevik.dfcdvadstf.catframe.model.state.MultipartSelector;
import lornevik.dfcdvadstf.catframe.model.state.StateAddress;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

public final class MultipartRootUnbaked implements BlockStateModel.UnbakedRoot {
    private static final int METADATA_SEED_MULTIPLIER = 31;

    private final BlockstateView view;
    @Nullable
    private final BlockStateDefinition<?> definition;
    private final boolean facePreserving;
    private final boolean positionDependentSelection;
    /**
     * Keyed by reference identity, so a lookup only hits if the address hands back the very same
     * canonical instance.
     */
    private final Map<BlockState, BlockStateModel> byState = new IdentityHashMap<>();
    private final BlockStateModel[] byMeta = new BlockStateModel[16];
    /**
     * Generation the caches were filled under. It starts at -1, so a context reporting any other
     * generation resets the caches and records its value on the first cached bake.
     */
    private long memoGeneration = -1L;

    public MultipartRootUnbaked(BlockstateView view, @Nullable BlockStateDefinition<?> definition) {
        this(view, definition, false);
    }

    public MultipartRootUnbaked(BlockstateView view, @Nullable BlockStateDefinition<?> definition, boolean facePreserving) {
        this.view = view;
        this.definition = definition;
        this.facePreserving = facePreserving;
        this.positionDependentSelection = view.hasPositionDependentSelection();
    }

    @Override
    public BlockStateModel bake(StateAddress address, BakingContext context) {
        BlockState canonical = address.canonical();
        if (canonical != null) {
            // A position-dependent selection may differ per block location, so one state cannot
            // share a cached model.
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
        // Explicit properties or a world-seeded address can give a result that metadata alone does
        // not pin down, so these skip the metadata cache.
        if (address.props() != null || address.worldSeeded() || positionDependentSelection) {
            return compute(address, context);
        }
        syncGeneration(context);
        // Masking keeps the slot in 0..15; for example, metadata 18 maps to slot 2 and shares that
        // slot's cached model.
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
        List<BlockstateJson.MultipartCase> cases = view.multipart();
        Map<String, String> props = address.propsFor(definition);
        int seed = address.positionSeed();
        BlockStateModelPart part = facePreserving
            ? MultipartSelector.mergeByFace(cases, props, seed, context)
            : MultipartSelector.mergeFlat(cases, props, seed, context);
        // The case list and context are kept so the particle icon can be worked out later for any
        // metadata.
        return new MultipartModel(part, cases, context);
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

    private static final class MultipartModel implements BlockStateModel {
        private final BlockStateModelPart part;
        private final List<BlockstateJson.MultipartCase> cases;
        private final BakingContext context;

        private MultipartModel(BlockStateModelPart part, List<BlockstateJson.MultipartCase> cases, BakingContext context) {
            this.part = part;
            this.cases = cases;
            this.context = context;
        }

        @Override
        public BlockStateModelPart collectParts(IBlockAccess world, int x, int y, int z, int metadata) {
            return part;
        }

        @Override
        public boolean isFullModel() {
            return false;
        }

        @Override
        @Nullable
        public IIcon particleIcon(int metadata) {
            // Uses a fixed seed per metadata instead of a position seed, so the chosen variant
            // depends only on metadata; for example, metadata 2 gives seed 62.
            int seed = metadata * METADATA_SEED_MULTIPLIER;
            // Cases are scanned in order without checking their conditions. The first case whose
            // apply yields a variant naming a model supplies the icon, and that model is baked
            // again on each call.
            for (BlockstateJson.MultipartCase mpc : cases) {
                if (mpc.apply == null) {
                    continue;
                }
                BlockstateJson.Variant variant = mpc.apply.getVariant(seed);
                if (variant != null && variant.model != null) {
                    return ParticleIconResolver.fromPart(
                        context.bakeModel(variant.model, variant.x, variant.y, variant.z, variant.uvlock));
                }
            }
            return null;
        }
    }
}
