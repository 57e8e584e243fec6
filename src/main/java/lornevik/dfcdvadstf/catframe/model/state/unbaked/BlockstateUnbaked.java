package lornevik.dfcdvadstf.catframe.model.state.unbaked;

import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModel;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateRepair;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateView;
import lornevik.dfcdvadstf.catframe.model.state.IMetadataBlockstateRedirect;

import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Factory for blockstate {@link BlockStateModel.UnbakedRoot} implementations.
 */
public final class BlockstateUnbaked {
    /**
     * Static factory only; never instantiated.
     */
    private BlockstateUnbaked() {
    }

    /**
     * Builds the root for a parsed blockstate. The blockstate is repaired
     * against {@code definition} before the root is picked: a
     * {@code multipart} body yields {@link MultipartRootUnbaked}, variants
     * yield {@link VariantsRootUnbaked}, and a blockstate with neither (or a
     * {@code null} blockstate) yields {@code null}.
     *
     * <p>{@code owner} is passed to the repair step to name the blockstate.
     */
    @Nullable
    public static BlockStateModel.UnbakedRoot from(@Nullable BlockstateJson blockstate,
                                                   @Nullable BlockStateDefinition<?> definition,
                                                   String owner) {
        return from(blockstate, definition, owner, false);
    }

    /**
     * As {@link #from(BlockstateJson, BlockStateDefinition, String)}, with an
     * explicit {@code facePreserving} opt-in for the multipart path (parts are
     * merged per face instead of flat; ignored for plain variants).
     */
    @Nullable
    public static BlockStateModel.UnbakedRoot from(@Nullable BlockstateJson blockstate,
                                                   @Nullable BlockStateDefinition<?> definition,
                                                   String owner,
                                                   boolean facePreserving) {
        // A null blockstate short-circuits before repair, so the repair step never sees null
        // input.
        if (blockstate == null) {
            return null;
        }
        // Repair runs before the multipart and variants checks, so the root is picked from the
        // repaired view, not the raw JSON.
        BlockstateView view = BlockstateRepair.repair(blockstate, definition, owner);
        // Multipart wins when both bodies are present; variants are consulted only if there is no
        // multipart.
        if (view.hasMultipart()) {
            return new MultipartRootUnbaked(view, definition, facePreserving);
        } else if (view.hasVariants()) {
            return new VariantsRootUnbaked(view, definition);
        }
        // Neither body after repair: callers get null here, unlike the redirect path, which
        // substitutes an empty root.
        return null;
    }

    /**
     * Builds the metadata-redirect root. Each of the sixteen metadata slots
     * resolves to the root bound to its redirected blockstate in
     * {@code namespace}; identical targets share one root. Slots without a
     * target, or any slot when {@code namespace} is {@code null}, bake to an
     * empty model.
     */
    public static BlockStateModel.UnbakedRoot redirect(IMetadataBlockstateRedirect redirect,
                                                       @Nullable String namespace,
                                                       @Nullable BlockStateDefinition<?> definition,
                                                       boolean facePreserving,
                                                       String owner) {
        // All sixteen metadata slots are bound eagerly in the constructor, so target lookup and
        // repair happen now, not at bake time.
        return new RedirectRootUnbaked(redirect, namespace, definition, facePreserving, owner);
    }

    /**
     * Passes every model path referenced by the blockstate to
     * {@code dependencyConsumer}. A {@code null} blockstate yields no
     * dependencies.
     */
    public static void resolveDependencies(@Nullable BlockstateJson blockstate, Consumer<String> dependencyConsumer) {
        // The raw, unrepaired blockstate is walked here, so dependencies reflect the JSON as
        // parsed.
        if (blockstate != null) {
            blockstate.forEachModelPath(dependencyConsumer);
        }
    }
}
