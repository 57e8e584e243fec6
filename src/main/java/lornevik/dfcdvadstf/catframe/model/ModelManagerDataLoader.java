package lornevik.dfcdvadstf.catframe.model;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateRepair;
import lornevik.dfcdvadstf.catframe.model.state.IMetadataBlockstateRedirect;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/**
 * Loads the blockstates of the registered blocks and records the item models of the registered
 * items. The 1.7.10 resource manager cannot list folders, so loading goes by registry names.
 */
@SideOnly(Side.CLIENT)
public final class ModelManagerDataLoader {

    private static final Logger LOGGER = LogManager.getLogger(ModelManagerDataLoader.class);

    /** Loaded blockstates, by namespace and then name; both levels may be added to. */
    public static final Map<String, Map<String, BlockstateJson>> loadedBlockstates = new HashMap<>();
    /** Blockstates read on demand by {@link #loadSingleBlockstate}, by {@code "namespace:name"}. */
    public static final Map<String, BlockstateJson> cachedRedirectBlockstates = new HashMap<>();

    /**
     * There is one context for the whole client. init() moves it to a new generation instead of
     * replacing it, so references from bakingContext() stay valid.
     */
    private static final BakingContext BAKING_CONTEXT = new BakingContext();

    private ModelManagerDataLoader() {
    }

    public static BakingContext bakingContext() {
        return BAKING_CONTEXT;
    }

    /**
     * Runs on each block-atlas pre-stitch: clears the caches and {@link BlockstateRepair}, starts a
     * new baking generation, loads {@code assets/<ns>/blockstates/<name>.json} of every registered
     * block (and, into {@link #cachedRedirectBlockstates}, the targets of those that redirect) and
     * records {@code assets/<ns>/models/item/<name>.json} of every registered item in
     * {@link ModelRegistry}.
     */
    public static void init() {
        // Clearing and raising the generation come before any loading, so nothing baked from the
        // previous resources survives a reload.
        loadedBlockstates.clear();
        cachedRedirectBlockstates.clear();
        BlockstateRepair.clear();
        BAKING_CONTEXT.nextGeneration();

        // Counts only blocks whose own blockstate file was read; redirect targets are not counted.
        int count = 0;
        for (Object block : Block.field_149771_c) {
            ResourceLocation id = new ResourceLocation(Block.field_149771_c.func_148750_c(block));
            if (block instanceof IMetadataBlockstateRedirect) {
                // 16 covers every 1.7.10 block metadata value.
                for (int meta = 0; meta < 16; meta++) {
                    String target = ((IMetadataBlockstateRedirect) block).redirect(meta);
                    // Targets resolve in the block's own namespace. The containsKey check reads a
                    // shared target once, but a target that failed to read is not cached and is
                    // tried again for every meta that names it.
                    if (target != null && !cachedRedirectBlockstates.containsKey(id.func_110624_b() + ":" + target)) {
                        loadSingleBlockstate(id.func_110624_b(), target);
                    }
                }
            }
            // A block's own blockstate is read after its redirect targets. A block without one is
            // skipped and does not get a namespace entry.
            BlockstateJson json = read(id.func_110624_b(), id.func_110623_a());
            if (json == null) continue;
            Map<String, BlockstateJson> namespace = loadedBlockstates.get(id.func_110624_b());
            if (namespace == null) {
                namespace = new HashMap<>();
                loadedBlockstates.put(id.func_110624_b(), namespace);
            }
            namespace.put(id.func_110623_a(), json);
            count++;
        }

        // Item models are rebuilt from scratch on each init, like the blockstates.
        ModelRegistry.clear();
        for (Object item : Item.field_150901_e) {
            ResourceLocation id = new ResourceLocation(Item.field_150901_e.func_148750_c(item));
            // Opening the stream only tests that the file exists. It is not parsed here and is
            // closed at once.
            try (InputStream ignored = open(id.func_110624_b(), "models/item/" + id.func_110623_a() + ".json")) {
                // The "ns:item/name" form is the path bakeModel takes.
                ModelRegistry.putItemModel((Item) item, id.func_110624_b() + ":item/" + id.func_110623_a());
            } catch (IOException e) {
                // No item model: the item keeps its vanilla rendering.
            }
        }
        LOGGER.info("Loaded {} blockstate(s) (model generation {})", count, BAKING_CONTEXT.generation());
    }

    /**
     * Reads {@code assets/<namespace>/blockstates/<name>.json} and keeps it in
     * {@link #cachedRedirectBlockstates}; null (logged unless absent) when it cannot be read.
     */
    @Nullable
    public static BlockstateJson loadSingleBlockstate(String namespace, String name) {
        BlockstateJson json = read(namespace, name);
        // Failed reads are not cached, so a later call reads the file again.
        if (json != null) cachedRedirectBlockstates.put(namespace + ":" + name, json);
        return json;
    }

    @Nullable
    private static BlockstateJson read(String namespace, String name) {
        String path = "blockstates/" + name + ".json";
        try (Reader reader = new InputStreamReader(open(namespace, path), StandardCharsets.UTF_8)) {
            return BlockstateJson.parse(reader);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Blockstate {}:{} unreadable: {}", namespace, path, e.toString());
            return null;
        }
    }

    private static InputStream open(String namespace, String path) throws IOException {
        // The caller owns and closes the returned stream.
        return Minecraft.func_71410_x().func_110442_L().func_110536_a(new ResourceLocation(namespace, path)).func_110527_b();
    }
}
