package lornevik.dfcdvadstf.catframe.datapack;

import com.google.gson.JsonObject;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Source scanner for CatFrame data packs.
 *
 * <p>Four pack sources are scanned and merged into one aggregate resource view
 * (higher {@link DataPack#getTier() tiers} override lower ones):
 * <ol>
 *   <li><b>builtin</b> ({@code datapacks/*} inside classpath roots and mod
 *       sources, plus the CatFrame root pack, see
 *       {@link #discoverOwnRootPack(File, DataPackErrors)}),</li>
 *   <li><b>config</b> ({@code config/catframe/datapacks/*}),</li>
 *   <li><b>game</b> ({@code gameDir/datapacks/*}),</li>
 *   <li><b>world</b> ({@code <worldDir>/datapacks/*}).</li>
 * </ol>
 *
 * <p>Each direct child of a source root that contains {@code pack.mcmeta} is one
 * pack. Directory packs are supported for all sources; archive packs apply only
 * to the builtin source.
 *
 * <p>The scan is best effort at pack granularity: an unreadable or invalid pack
 * is reported in the {@link DataPackErrors} collector and skipped, never
 * aborting the whole scan. A lower tier never replaces a pack of the same id
 * coming from a higher tier.
 *
 * <p>Enable/disable choices are persisted in
 * {@code config/catframe/datapack-state.json} and reapplied on every scan,
 * which is what keeps the choice across restarts.
 */
public final class DataPackRepository {

    private static final Logger LOGGER = LogManager.getLogger(DataPackRepository.class);

    /** Builtin pack from the classpath or a mod source. */
    public static final String SOURCE_BUILTIN = "builtin";
    /** Server pack under {@code config/catframe/datapacks}. */
    public static final String SOURCE_CONFIG = "config";
    /** Server pack under {@code gameDir/datapacks}. */
    public static final String SOURCE_GAME = "game";
    /** World pack under {@code <world>/datapacks}. */
    public static final String SOURCE_WORLD = "world";

    /** Load tier of builtin packs — lowest, always overridable. */
    public static final int TIER_BUILTIN = 0;
    /** Load tier of config packs. */
    public static final int TIER_CONFIG = 10;
    /** Load tier of game packs. */
    public static final int TIER_GAME = 20;
    /** Load tier of world packs — highest priority. */
    public static final int TIER_WORLD = 30;

    /** Folder holding packs inside the mod jar / server roots. */
    private static final String DATAPACKS_DIR = "datapacks";
    /** Prefix of {@code datapacks/} entries inside an archive. */
    private static final String DATAPACKS_PREFIX = DATAPACKS_DIR + '/';

    /** Metadata file every pack root must contain. */
    private static final String MCMETA_NAME = "pack.mcmeta";

    /**
     * Id of the one built-in pack whose pack root is a classpath root itself
     * rather than {@code datapacks/<id>} — see
     * {@link #discoverOwnRootPack(File, DataPackErrors)}.
     */
    private static final String OWN_PACK_ID = "catframe";

    /**
     * Folder that marks a classpath root as the CatFrame root pack — see
     * {@link #OWN_PACK_ID}.
     */
    private static final String OWN_ASSETS_DIR = "assets/catframe";

    /** Root folder a pack's content files live under. */
    private static final String DATA_DIR = "data";
    /**
     * Trailing slash keeps "data/" prefix tests from matching names like "database".
     */
    private static final String DATA_PREFIX = DATA_DIR + '/';

    /** State subdirectory under the config directory. */
    private static final String STATE_SUBDIR = "catframe";
    /** Persisted enabled/disabled choices. */
    private static final String STATE_FILE = "datapack-state.json";

    private final File configDir;
    private final File gameDir;
    private final DataPackState state;

    /** Datapacks folder of the current world, or {@code null} when none is set. */
    private File worldDatapacksDir;

    private final List<DataPack> packs = new ArrayList<DataPack>();
    /**
     * Mirrors packs by id; addPack keeps both in step and keeps at most one pack per id.
     */
    private final Map<String, DataPack> packsById = new HashMap<String, DataPack>();

    /**
     * @param configDir physical {@code config} directory
     * @param gameDir   physical game directory
     */
    public DataPackRepository(File configDir, File gameDir) {
        this.configDir = configDir;
        this.gameDir = gameDir;
        // A null config directory means no state file, so choices are neither loaded nor saved.
        File stateFile = configDir == null
                ? null
                : new File(new File(configDir, STATE_SUBDIR), STATE_FILE);
        this.state = DataPackState.load(stateFile);
        LOGGER.info("Data pack repository created (config={}, game={})", configDir, gameDir);
    }

    /**
     * Points the world source at {@code <worldDir>/datapacks}. Takes effect on
     * the next {@link #discover(DataPackErrors)} call.
     *
     * @param worldDir physical save directory, or {@code null}
     */
    public void setWorldDir(File worldDir) {
        this.worldDatapacksDir = worldDir == null ? null : new File(worldDir, DATAPACKS_DIR);
    }

    /** @return the persisted enabled/disabled state */
    public DataPackState getState() {
        return state;
    }

    /**
     * Rescans every source. Keeps the currently installed content loaders
     * untouched; unloading and loading content belongs to the owner of the
     * repository.
     *
     * @param errors collector for problems found during the scan
     */
    public void discover(DataPackErrors errors) {
        // Both collections are cleared first so packs removed from disk since the last scan
        // disappear.
        packs.clear();
        packsById.clear();

        // Sources are scanned lowest tier first; addPack only replaces on a strictly higher tier,
        // so an equal-tier duplicate keeps the first one found.
        discoverClasspath(errors);
        discoverDirectoryTree(configDatapacksDir(), SOURCE_CONFIG, TIER_CONFIG, errors);
        discoverDirectoryTree(gameDir == null ? null : new File(gameDir, DATAPACKS_DIR),
                SOURCE_GAME, TIER_GAME, errors);
        discoverDirectoryTree(worldDatapacksDir, SOURCE_WORLD, TIER_WORLD, errors);

        // Enabled flags are reapplied after every pack is known, so a persisted choice survives
        // both rescans and tier overrides.
        for (DataPack pack : packs) {
            pack.setEnabled(!state.isDisabled(pack.getId()));
        }

        LOGGER.info("Discovered {} data pack(s), {} enabled",
                packs.size(), getEnabledPacksByPriority().size());
    }

    private File configDatapacksDir() {
        return configDir == null ? null : new File(new File(configDir, STATE_SUBDIR), DATAPACKS_DIR);
    }

    // ---------------------------------------------------------------- scanning

    private void discoverClasspath(DataPackErrors errors) {
        // A failure in one classpath entry is reported as a warning and the other entries are
        // still scanned.
        for (File candidate : reachableArchives()) {
            try {
                if (candidate.isDirectory()) {
                    // A classpath directory root (e.g. build/resources/main) is the
                    // dev counterpart of an archive datapacks/ folder: scan it
                    // in place, still as source "builtin".
                    discoverDirectoryTree(new File(candidate, DATAPACKS_DIR),
                            SOURCE_BUILTIN, TIER_BUILTIN, errors);
                } else if (candidate.isFile()) {
                    discoverArchive(candidate, errors);
                }
                // Runs for every candidate in addition to the datapacks/ scan, so a root can
                // supply both its own pack and nested packs.
                discoverOwnRootPack(candidate, errors);
            } catch (RuntimeException e) {
                errors.warning(null, candidate.getName(), "source scan failed: " + e);
            }
        }
    }

    /**
     * Scans {@code dir} as one pack source: each direct child folder holding
     * {@code pack.mcmeta} becomes one pack.
     */
    private void discoverDirectoryTree(File dir, String sourceId, int tier, DataPackErrors errors) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error; that source is then skipped without a report.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.isDirectory() || !new File(child, MCMETA_NAME).isFile()) {
                // Not a pack folder: ignored, deeper nesting is not packs.
                continue;
            }
            PackContent content = PackContents.directory(child);
            PackMetadata metadata = readMetadata(content, child.getName(), errors);
            // Invalid metadata was already reported by readMetadata, so it is skipped silently
            // here.
            if (metadata == null || !metadata.isValid()) {
                continue;
            }
            // The folder name is the pack id, so the same folder name in two sources collides in
            // addPack.
            addPack(new DataPack(child.getName(), sourceId, tier, content, metadata), errors);
        }
    }

    /**
     * Scans one archive as the builtin source: each
     * {@code datapacks/<name>/} folder holding {@code pack.mcmeta} becomes one
     * pack.
     */
    private void discoverArchive(File archive, DataPackErrors errors) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(archive);
            // pack id -> pack root prefix (trailing slash), in encounter order
            Map<String, String> roots = new LinkedHashMap<String, String>();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Only entries named like .../pack.mcmeta under datapacks/ are candidates;
                // directory entries are not needed because packs are found from their file
                // entries.
                if (entry.isDirectory() || !name.startsWith(DATAPACKS_PREFIX)
                        || !name.endsWith(MCMETA_NAME)) {
                    continue;
                }
                String rest = name.substring(DATAPACKS_PREFIX.length());
                // Exactly one slash between datapacks/ and the end of the name: "<id>/pack.mcmeta".
                if (!rest.endsWith('/' + MCMETA_NAME) || rest.indexOf('/') != rest.lastIndexOf('/')) {
                    continue;
                }
                // Strips "/pack.mcmeta": for "mypack/pack.mcmeta" (18 chars) it keeps the first 18
                // - 11 - 1 = 6 chars, "mypack".
                String packName = rest.substring(0, rest.length() - MCMETA_NAME.length() - 1);
                // Rejects "datapacks//pack.mcmeta", whose computed name is empty.
                if (packName.isEmpty()) {
                    continue;
                }
                // A LinkedHashMap keeps the archive's entry order, and a repeated pack name keeps
                // a single root.
                roots.put(packName, DATAPACKS_PREFIX + packName + '/');
            }
            // Metadata is read only after the enumeration ends, so each pack root is processed
            // once.
            for (Map.Entry<String, String> root : roots.entrySet()) {
                PackContent content = PackContents.archive(archive, root.getValue());
                PackMetadata metadata = readMetadata(content, root.getKey(), errors);
                if (metadata == null || !metadata.isValid()) {
                    continue;
                }
                addPack(new DataPack(root.getKey(), SOURCE_BUILTIN, TIER_BUILTIN, content, metadata), errors);
            }
        } catch (IOException e) {
            // Non-zip files end up here harmlessly.
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // best effort
                }
            }
        }
    }

    /**
     * Recognises a classpath root that is itself the CatFrame pack root, rather
     * than holding packs under {@code datapacks/<name>/}.
     *
     * <p>Detection is by shape alone: the root must hold {@code pack.mcmeta} at
     * its top level, a {@code data/} folder and the {@link #OWN_ASSETS_DIR}
     * folder. Such a root is added as the builtin pack {@link #OWN_PACK_ID}.
     *
     * <p>Like any other pack it may be replaced by a higher-tier pack with the
     * same id through {@link #addPack(DataPack, DataPackErrors)}.
     */
    private void discoverOwnRootPack(File candidate, DataPackErrors errors) {
        PackContent content;
        if (candidate.isDirectory()) {
            if (!new File(candidate, MCMETA_NAME).isFile()
                    || !new File(candidate, DATA_DIR).isDirectory()
                    || !new File(candidate, OWN_ASSETS_DIR).isDirectory()) {
                return;
            }
            content = PackContents.directory(candidate);
        } else if (candidate.isFile()) {
            if (!isOwnRootArchive(candidate)) {
                return;
            }
            // An empty prefix makes the archive root itself the pack root.
            content = PackContents.archive(candidate, "");
        } else {
            return;
        }
        // The id is fixed whatever the folder or jar is called, so several matching roots collide
        // in addPack and only the first builtin one is kept.
        PackMetadata metadata = readMetadata(content, OWN_PACK_ID, errors);
        if (metadata == null || !metadata.isValid()) {
            return;
        }
        addPack(new DataPack(OWN_PACK_ID, SOURCE_BUILTIN, TIER_BUILTIN, content, metadata), errors);
    }

    /**
     * @return whether {@code archive} is a zip whose own root shape matches
     *         {@link #discoverOwnRootPack(File, DataPackErrors)}'s folder-mode
     *         check: a {@code pack.mcmeta} entry, any {@code data/} entry, and
     *         any {@link #OWN_ASSETS_DIR} entry
     */
    private static boolean isOwnRootArchive(File archive) {
        ZipFile zip = null;
        boolean hasMeta = false;
        boolean hasData = false;
        boolean hasAssets = false;
        try {
            zip = new ZipFile(archive);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // Stops early once all three markers are found, so large jars are not enumerated in
            // full.
            while (entries.hasMoreElements() && !(hasMeta && hasData && hasAssets)) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // Only a top-level pack.mcmeta counts; nested ones under datapacks/ do not mark
                // the root.
                if (!hasMeta && MCMETA_NAME.equals(name)) {
                    hasMeta = true;
                } else if (!hasData && name.startsWith(DATA_PREFIX)) {
                    hasData = true;
                } else if (!hasAssets && name.startsWith(OWN_ASSETS_DIR + '/')) {
                    hasAssets = true;
                }
            }
        } catch (IOException e) {
            // unreadable archive: treated as "not our root", never fatal
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // best effort
                }
            }
        }
        return hasMeta && hasData && hasAssets;
    }

    private PackMetadata readMetadata(PackContent content, String packId, DataPackErrors errors) {
        String raw = content.read(MCMETA_NAME);
        JsonObject json = DataPackJson.parseObject(raw, packId, MCMETA_NAME, errors);
        if (json == null) {
            return null;
        }
        PackMetadata metadata = PackMetadata.parse(json);
        // Invalid metadata is still returned so callers decide; every caller skips it.
        if (!metadata.isValid()) {
            errors.error(packId, MCMETA_NAME, "missing or invalid 'pack' section");
        }
        return metadata;
    }

    private void addPack(DataPack pack, DataPackErrors errors) {
        DataPack existing = packsById.get(pack.getId());
        if (existing == null) {
            packsById.put(pack.getId(), pack);
            packs.add(pack);
            return;
        }
        // Only a strictly higher tier wins; an equal or lower tier is ignored with a warning.
        if (pack.getTier() > existing.getTier()) {
            // Higher tier overrides: replace in place so iteration order stays stable.
            packs.set(packs.indexOf(existing), pack);
            packsById.put(pack.getId(), pack);
            errors.warning(pack.getId(), null, "pack from source '" + pack.getSourceId()
                    + "' overrides the one from '" + existing.getSourceId() + "'");
        } else {
            errors.warning(pack.getId(), null, "duplicate pack id ignored (keeps source '"
                    + existing.getSourceId() + "')");
        }
    }

    private Set<File> reachableArchives() {
        Set<File> files = new LinkedHashSet<File>();
        // Classpath, own code source and mod sources often point at the same file; the set plus
        // canonical paths keep each scanned once.
        String classpath = System.getProperty("java.class.path");
        if (classpath != null) {
            // Pattern.quote is needed because the path separator is treated as a regex by split.
            for (String part : classpath.split(Pattern.quote(File.pathSeparator))) {
                if (part.isEmpty()) {
                    continue;
                }
                File file = new File(part);
                if (file.exists()) {
                    addCanonical(files, file);
                }
            }
        }
        // The CatFrame jar and every mod source FML loaded are scanned as well.
        addCodeSource(DataPackRepository.class, files);
        try {
            for (ModContainer mod : Loader.instance().getModList()) {
                if (mod == null || mod.getSource() == null) {
                    continue;
                }
                addCanonical(files, mod.getSource());
            }
        } catch (RuntimeException e) {
            LOGGER.warn("Could not enumerate mod sources for datapack discovery", e);
        }
        return files;
    }

    private static void addCodeSource(Class<?> cls, Set<File> files) {
        try {
            URL url = cls.getProtectionDomain().getCodeSource().getLocation();
            // Only file: locations can become a File; jar or other protocols are skipped.
            if (url == null || !"file".equals(url.getProtocol())) {
                return;
            }
            File file = new File(url.toURI());
            if (file.exists()) {
                addCanonical(files, file);
            }
        } catch (URISyntaxException | RuntimeException e) {
            // unresolvable code source: rely on the other sources
        }
    }

    private static void addCanonical(Set<File> files, File file) {
        try {
            files.add(file.getCanonicalFile());
        } catch (IOException e) {
            // If canonicalising fails the absolute path is used, so the same file may then be
            // added twice under different paths.
            files.add(file.getAbsoluteFile());
        }
    }

    // ------------------------------------------------------------------ queries

    /**
     * Persists and applies the enabled choice of one pack. The change takes
     * effect for the aggregate resource view and on the next
     * {@link #discover(DataPackErrors)}.
     *
     * @param packId  pack id as found by the last scan
     * @param enabled new enabled state
     * @return whether such a pack was found by the last scan
     */
    public boolean setEnabled(String packId, boolean enabled) {
        // Only ids from the last scan are accepted; an id not currently on disk cannot be toggled,
        // even to clear a stale entry.
        DataPack pack = packsById.get(packId);
        if (pack == null) {
            return false;
        }
        pack.setEnabled(enabled);
        // Memory is updated before saving, so if saving fails the choice holds until the process
        // ends but not after a restart.
        state.setDisabled(packId, !enabled);
        state.save();
        return true;
    }

    /** @return every scanned pack (enabled or not), in scan order */
    public List<DataPack> getPacks() {
        return Collections.unmodifiableList(packs);
    }

    /**
     * @return the enabled packs sorted from lowest to highest tier — the order
     *         {@link DataContentLoader}s apply content in, so that higher
     *         tiers override lower ones
     */
    public List<DataPack> getEnabledPacksByPriority() {
        List<DataPack> out = new ArrayList<DataPack>();
        for (DataPack pack : packs) {
            if (pack.isEnabled()) {
                out.add(pack);
            }
        }
        // Collections.sort is stable, so packs of the same tier keep their scan order.
        Collections.sort(out, new Comparator<DataPack>() {
            @Override
            public int compare(DataPack a, DataPack b) {
                return Integer.compare(a.getTier(), b.getTier());
            }
        });
        return out;
    }

    /**
     * Lists the resources of every enabled pack under a pack-relative prefix,
     * ordered by priority: higher tiers are listed later, so a loader walking
     * the list and writing into a keyed structure lets them win.
     *
     * @param prefix pack-relative start path, e.g. {@code "data/catframe/functions/"}
     * @return resources from all enabled packs, lowest tier first
     */
    public List<PackResource> listResources(String prefix) {
        List<PackResource> out = new ArrayList<PackResource>();
        // Each call re-sorts the enabled packs, so a toggle made through setEnabled is reflected
        // at once.
        for (DataPack pack : getEnabledPacksByPriority()) {
            for (String path : pack.getContent().list(prefix)) {
                out.add(new PackResource(pack, path));
            }
        }
        return out;
    }

    /**
     * @return the namespaces (folder names under {@code data/}) present in any
     *         enabled pack, in first-encounter priority order
     */
    public List<String> listNamespaces() {
        Set<String> namespaces = new LinkedHashSet<String>();
        for (DataPack pack : getEnabledPacksByPriority()) {
            for (String path : pack.getContent().list(DATA_PREFIX)) {
                // Looks for the slash after the namespace: "data/minecraft/tags/x.json" gives
                // "minecraft"; a path directly under data/ has no such slash and is skipped.
                int slash = path.indexOf('/', DATA_PREFIX.length());
                // The strict check rejects an empty namespace such as "data//x".
                if (slash > DATA_PREFIX.length()) {
                    namespaces.add(path.substring(DATA_PREFIX.length(), slash));
                }
            }
        }
        return new ArrayList<String>(namespaces);
    }

    /**
     * One resolved pack-relative resource together with the pack that owns it.
     */
    public static final class PackResource {

        private final DataPack pack;
        private final String path;

        public PackResource(DataPack pack, String path) {
            this.pack = pack;
            this.path = path;
        }

        /** @return the owning pack */
        public DataPack getPack() {
            return pack;
        }

        /** @return the pack-relative path */
        public String getPath() {
            return path;
        }

        /**
         * Reads the resource content from the owning pack.
         *
         * @return the text as returned by the pack content
         */
        public String read() {
            return pack.getContent().read(path);
        }

        @Override
        public String toString() {
            return pack.getId() + '/' + path;
        }
    }
}
