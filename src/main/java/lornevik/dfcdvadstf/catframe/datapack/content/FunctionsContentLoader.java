package lornevik.dfcdvadstf.catframe.datapack.content;

import lornevik.dfcdvadstf.catframe.datapack.DataContentLoader;
import lornevik.dfcdvadstf.catframe.datapack.DataPackErrors;
import lornevik.dfcdvadstf.catframe.datapack.DataPackRepository;
import lornevik.dfcdvadstf.catframe.datapack.mcfunction.FunctionManager;
import lornevik.dfcdvadstf.catframe.datapack.mcfunction.McFunction;
import lornevik.dfcdvadstf.catframe.datapack.mcfunction.McFunctionParser;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link lornevik.dfcdvadstf.catframe.datapack.DataContentLoader} for
 * {@code mcfunction} content: {@code data/<namespace>/functions/**.mcfunction}
 * files parsed into {@link lornevik.dfcdvadstf.catframe.datapack.mcfunction.McFunction}s,
 * plus function tags loaded by the {@link FunctionManager}'s tag loader.
 */
public class FunctionsContentLoader implements DataContentLoader {

    private static final Logger LOGGER = LogManager.getLogger(FunctionsContentLoader.class);

    /** Loader id; equals {@link #getId()}. */
    public static final String ID = "functions";

    /** File extension of a function source file. */
    private static final String FUNCTION_EXTENSION = ".mcfunction";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void unload(DataPackErrors errors) {
        // Reset the function and function-tag stores.
        FunctionManager.clearFunctions();
        FunctionManager.tagLoader().unload();
    }

    @Override
    public void load(DataPackRepository repository, DataPackErrors errors) {
        // Installed before loading so tag problems land in this reload's errors; tag ids are
        // reported under a tags/functions/ path, errors as ERROR and the rest as WARNING.
        FunctionManager.tagLoader().setProblemSink((error, tagId, message) -> {
            final DataPackErrors.Severity severity = error ? DataPackErrors.Severity.ERROR : DataPackErrors.Severity.WARNING;
            errors.report(severity, null, "tags/functions/" + tagId, message);
        });
        final Map<ResourceLocation, McFunction> functions = loadFunctions(repository, errors);
        // Functions are stored before tags load and build, so tag entries that point at functions
        // can resolve against this reload's set.
        FunctionManager.setFunctions(functions);
        final int tagFiles = FunctionManager.tagLoader().load(repository, errors);
        // build runs after all tag files are read, so tags that refer to other tags see the full
        // set.
        FunctionManager.tagLoader().build();
        LOGGER.info("Loaded {} function(s) and {} function tag file(s) from data packs",
                functions.size(), tagFiles);
    }

    /**
     * Parses every {@code mcfunction} source into a function keyed by its
     * namespaced id; for a path listed more than once, the last listed resource
     * wins. An invalid function is reported to {@code errors} and dropped,
     * valid ones survive.
     */
    private static Map<ResourceLocation, McFunction> loadFunctions(DataPackRepository repository, DataPackErrors errors) {
        final Map<String, DataPackRepository.PackResource> winners = new LinkedHashMap<String, DataPackRepository.PackResource>();
        for (String namespace : repository.listNamespaces()) {
            final String prefix = "data/" + namespace + "/functions/";
            for (DataPackRepository.PackResource resource : repository.listResources(prefix)) {
                if (resource.getPath().endsWith(FUNCTION_EXTENSION)) {
                    // Keyed by full path, so a later listed resource replaces an earlier one but
                    // keeps its first-seen slot in the map.
                    winners.put(resource.getPath(), resource);
                }
            }
        }
        final Map<ResourceLocation, McFunction> functions = new LinkedHashMap<ResourceLocation, McFunction>();
        for (DataPackRepository.PackResource resource : winners.values()) {
            final String path = resource.getPath();
            final String packId = resource.getPack().getId();
            try {
                // Computed inside the try so a malformed path is reported like any other invalid
                // function instead of aborting the load.
                final ResourceLocation id = functionId(path);
                final McFunction function = McFunctionParser.parse(id, packId, path, resource.read(), errors);
                // A null result means the parser rejected the file, presumably after reporting it,
                // and it is left out.
                if (function != null) {
                    functions.put(id, function);
                }
            } catch (RuntimeException ex) {
                // One bad function is reported and dropped; the rest still load.
                errors.error(packId, path, "invalid function: " + ex.getMessage());
            }
        }
        return functions;
    }

    /**
     * Computes the namespaced id from a function path like
     * {@code data/<ns>/functions/<dir>/file.mcfunction}; subdirectories are part
     * of the id, the extension is dropped.
     */
    private static ResourceLocation functionId(String packPath) {
        // packPath begins with "data/<namespace>/functions/".
        final String rest = packPath.substring("data/".length());
        // Example: "data/mymod/functions/util/tick.mcfunction" gives rest
        // "mymod/functions/util/tick.mcfunction", namespace "mymod" and relative
        // "util/tick.mcfunction".
        final int slash = rest.indexOf('/');
        final String namespace = rest.substring(0, slash);
        final String relative = rest.substring(slash + "/functions/".length());
        // Dropping the 11-character extension turns "util/tick.mcfunction" into the id
        // mymod:util/tick.
        final String name = relative.substring(0, relative.length() - FUNCTION_EXTENSION.length());
        return new ResourceLocation(namespace, name);
    }
}
