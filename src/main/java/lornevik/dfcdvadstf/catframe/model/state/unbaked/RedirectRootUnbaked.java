/*
 * Maps each of the sixteen metadata values to the unbaked root of another blockstate in one
 * namespace, resolving every slot once at construction. Slots that share a target name reuse one
 * bound root, so that root's caches serve all of them. Some slots get a root that bakes to a
 * shared empty full model: those with no target, no namespace, an unfound blockstate, or one with
 * neither multipart nor variants. bake and resolveDependencies just forward to the slot's root.
 */
package lornevik.dfcdvadstf.catframe.model.state.unbaked;

import lornevik.dfcdvadstf.catframe.model.ModelManagerDataLoader;
import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModel;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateRepair;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateView;
import lornevik.dfcdvadstf.catframe.model.state.IMetadataBlockstateRedirect;
import lornevik.dfcdvadstf.catframe.model.state.StateAddress;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public final class RedirectRootUnbaked implements BlockStateModel.UnbakedRoot {
    @Nullable
    private final String namespace;
    @Nullable
    private final BlockStateDefinition<?> definition;
    private final boolean facePreserving;
    private final String owner;
    private final BlockStateModel.UnbakedRoot[] byMeta = new BlockStateModel.UnbakedRoot[16];
    /**
     * An empty part flagged as full, shared by every empty slot of every instance.
     */
    private static final BlockStateModel EMPTY_MODEL = new BakedStateModel(BlockStateModelPart.empty(), true);
    private static final BlockStateModel.UnbakedRoot EMPTY_ROOT = new BlockStateModel.UnbakedRoot() {
        @Override
        public BlockStateModel bake(StateAddress address, BakingContext context) {
            return EMPTY_MODEL;
        }

        @Override
        public void resolveDependencies(Consumer<String> dependencyConsumer) {
        }
    };

    public RedirectRootUnbaked(IMetadataBlockstateRedirect redirect, @Nullable String namespace,
                               @Nullable BlockStateDefinition<?> definition,
                               boolean facePreserving, String owner) {
        this.namespace = namespace;
        this.definition = definition;
        this.facePreserving = facePreserving;
        this.owner = owner;
        Map<String, BlockStateModel.UnbakedRoot> bound = new HashMap<>();
        // Target names are checked in the bound map first, so a blockstate reached from several
        // metadata values is repaired and wrapped only once per instance.
        for (int meta = 0; meta < byMeta.length; meta++) {
            String targetName = redirect.redirect(meta);
            if (targetName == null || namespace == null) {
                byMeta[meta] = EMPTY_ROOT;
                continue;
            }
            BlockStateModel.UnbakedRoot root = bound.get(targetName);
            if (root == null) {
                root = bind(targetName);
                bound.put(targetName, root);
            }
            byMeta[meta] = root;
        }
    }

    @Override
    public BlockStateModel bake(StateAddress address, BakingContext context) {
        // Only the low four bits pick the slot. The whole address is passed on, so the target root
        // still sees props, the canonical state and seeds.
        BlockStateModel.UnbakedRoot root = byMeta[address.metadata() & 0xF];
        return root.bake(address, context);
    }

    @Override
    public void resolveDependencies(Consumer<String> dependencyConsumer) {
        // A root shared by several slots is asked once per slot, so the consumer can receive the
        // same model path more than once.
        for (BlockStateModel.UnbakedRoot root : byMeta) {
            if (root == EMPTY_ROOT) {
                continue;
            }
            root.resolveDependencies(dependencyConsumer);
        }
    }

    private BlockStateModel.UnbakedRoot bind(String targetName) {
        BlockstateJson target = lookup(targetName);
        if (target == null) {
            return EMPTY_ROOT;
        }
        // The label passed to repair names both the redirecting owner and the target; for example,
        // owner "x" redirecting to stone in namespace "mc" gives "x -> mc:stone".
        BlockstateView view = BlockstateRepair.repair(target, definition, owner + " -> " + namespace + ":" + targetName);
        if (view.hasMultipart()) {
            return new MultipartRootUnbaked(view, definition, facePreserving);
        } else if (view.hasVariants()) {
            return new VariantsRootUnbaked(view, definition);
        }
        return EMPTY_ROOT;
    }

    @Nullable
    private BlockstateJson lookup(String targetName) {
        // Checks the namespace's loaded blockstates first, then the redirect cache under
        // namespace:name, then loads the file. Only a freshly loaded blockstate is stored back,
        // creating the namespace map when absent, so the next lookup for it hits the first step.
        Map<String, BlockstateJson> namespaceStates = ModelManagerDataLoader.loadedBlockstates.get(namespace);
        BlockstateJson target = namespaceStates != null ? namespaceStates.get(targetName) : null;
        if (target == null) {
            target = ModelManagerDataLoader.cachedRedirectBlockstates.get(namespace + ":" + targetName);
        }
        if (target == null) {
            target = ModelManagerDataLoader.loadSingleBlockstate(namespace, targetName);
            if (target != null) {
                if (namespaceStates == null) {
                    namespaceStates = new HashMap<>();
                    ModelManagerDataLoader.loadedBlockstates.put(namespace, namespaceStates);
                }
                namespaceStates.put(targetName, target);
            }
        }
        return target;
    }
}
