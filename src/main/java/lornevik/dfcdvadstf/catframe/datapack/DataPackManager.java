package lornevik.dfcdvadstf.catframe.datapack;

import lornevik.dfcdvadstf.catframe.datapack.content.FunctionsContentLoader;
import lornevik.dfcdvadstf.catframe.datapack.content.RecipesContentLoader;
import lornevik.dfcdvadstf.catframe.datapack.content.TagsContentLoader;
import lornevik.dfcdvadstf.catframe.datapack.mcfunction.FunctionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Public bootstrap and reload entry point for datapacks and user functions.
 *
 * <p>A single {@link DataPackRepository} is retained for the JVM. It is created
 * by the first {@link #bootstrap(File, File, File)} call and may be reapplied
 * through {@link #reload()}.
 *
 * <p>Each pass:
 * <ol>
 *   <li>rescans all pack sources into the repository ({@link DataPackRepository#discover(DataPackErrors)}),</li>
 *   <li>unloads every {@link DataContentLoader} (registration order),</li>
 *   <li>loads every {@link DataContentLoader} (registration order),</li>
 *   <li>runs the {@code minecraft:load} function tag,</li>
 *   <li>collects every problem into a {@link DataPackErrors} report and logs
 *       it ({@link DataPackErrors#logAll()}),</li>
 *   <li>broadcasts the result through {@link DataPackSync}.</li>
 * </ol>
 *
 * <p>The manager is synchronized because server lifecycle events and direct
 * command calls can ask to reload datapacks.
 */
public final class DataPackManager {

    private static final Logger LOGGER = LogManager.getLogger(DataPackManager.class);

    /** Ordered list of content loaders to run on every reload. */
    private static final List<DataContentLoader> LOADERS =
            new ArrayList<DataContentLoader>();
    static {
        // Order matters: unload and load both walk this list front to back, so tags are installed
        // before recipes and functions that may refer to them.
        LOADERS.add(new TagsContentLoader());
        LOADERS.add(new RecipesContentLoader());
        LOADERS.add(new FunctionsContentLoader());
    }

    /** Single JVM-wide repository used by direct calls and event hooks. */
    private static DataPackRepository repository;

    /** Last bootstrap world path, or {@code null} when no world data exists. */
    private static String lastWorldDirPath;

    /** Problems from the most recent reload pass. */
    private static volatile DataPackErrors lastErrors = new DataPackErrors();

    private DataPackManager() {
    }

    /**
     * Creates the JVM-wide repository on the first call and applies it; later
     * calls reapply only when the world directory changed, after pointing the
     * world datapacks source at the new directory. Bootstrap failures are
     * logged and never thrown so a broken datapack cannot prevent server
     * lifecycle setup.
     *
     * @param configDir physical {@code config} directory
     * @param gameDir   physical game directory
     * @param worldDir  physical save directory, or {@code null}
     */
    public static synchronized void bootstrap(File configDir, File gameDir, File worldDir) {
        try {
            // Compared as a string so a changed world is detected by path, not by File identity;
            // null stands for "no world".
            String worldPath = worldDir == null ? null : worldDir.getAbsolutePath();
            if (repository == null) {
                repository = new DataPackRepository(configDir, gameDir);
                repository.setWorldDir(worldDir);
                // lastWorldDirPath is set only after apply returns, so if apply throws the next
                // bootstrap with the same world retries the pass.
                apply();
                lastWorldDirPath = worldPath;
                return;
            }
            // Same world path (including null to null) means the retained repository is already
            // current and nothing is reapplied.
            if (!equalsSafe(lastWorldDirPath, worldPath)) {
                LOGGER.info("World directory changed ({} -> {}); reapplying data packs",
                        lastWorldDirPath, worldPath);
                repository.setWorldDir(worldDir);
                apply();
                lastWorldDirPath = worldPath;
            }
        } catch (RuntimeException e) {
            // Only unchecked exceptions are caught; the repository may already be created, so a
            // later reload can still run.
            LOGGER.error("Datapack bootstrap failed; continuing without data packs", e);
        }
    }

    /** Reruns one scan/load/broadcast pass using the retained repository. */
    public static synchronized void reload() {
        if (repository == null) {
            LOGGER.warn("Datapack reload requested before bootstrap; ignoring");
            return;
        }
        apply();
    }

    /**
     * Enables or disables a known pack and reloads the whole registry.
     *
     * @param packId  stable pack id
     * @param enabled new enabled state
     * @return {@code true} for a known pack and {@code false} when the lifecycle
     *         has not bootstrapped yet or the id is unknown
     */
    public static synchronized boolean setEnabled(String packId, boolean enabled) {
        // Short-circuit order matters: the repository is checked before use, and an unknown id
        // triggers no reload.
        if (repository == null || !repository.setEnabled(packId, enabled)) {
            return false;
        }
        apply();
        return true;
    }

    /** One scan and every-loader load pass; any phase may fail independently. */
    private static void apply() {
        // A fresh collector per pass, so problems from earlier passes never leak into this report.
        DataPackErrors errors = new DataPackErrors();

        try {
            // A failed discovery still runs unload and load, which then see whatever the scan
            // managed to collect before failing.
            repository.discover(errors);
        } catch (RuntimeException e) {
            errors.error(null, null, "discovery failed: " + e);
        }

        // Every loader is unloaded before any loader loads, so no loader sees a mix of old and new
        // content from another.
        for (DataContentLoader loader : LOADERS) {
            try {
                loader.unload(errors);
            } catch (RuntimeException e) {
                errors.error(null, loader.getId(), "unload failed: " + e);
            }
        }
        // Re-install from the repository snapshot; unchecked failures are
        // isolated per loader.
        for (DataContentLoader loader : LOADERS) {
            try {
                loader.load(repository, errors);
            } catch (RuntimeException e) {
                errors.error(null, loader.getId(), "load failed: " + e);
            }
        }
        // Runs after all loaders so load functions can use the newly installed tags, recipes and
        // functions.
        try {
            FunctionManager.runLoadTag();
        } catch (RuntimeException e) {
            errors.error(null, "functions", "minecraft:load failed: " + e);
        }

        // Published before logging and broadcast so getLastErrors reflects this pass even if the
        // broadcast fails.
        lastErrors = errors;
        errors.logAll();
        try {
            DataPackSync.broadcast();
        } catch (RuntimeException e) {
            // Broadcast failures are logged directly and are not part of the stored report, which
            // is already logged by then.
            LOGGER.error("Datapack sync broadcast failed", e);
        }
    }

    /** @return the live repository, or {@code null} before bootstrap */
    public static DataPackRepository getRepository() {
        return repository;
    }

    /** @return the error report from the last completed reload pass */
    public static DataPackErrors getLastErrors() {
        return lastErrors;
    }

    private static boolean equalsSafe(String a, String b) {
        // Null-safe equality: two nulls are equal, null and a path are not.
        return a == null ? b == null : a.equals(b);
    }
}
