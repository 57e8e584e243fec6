package lornevik.dfcdvadstf.catframe.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lornevik.dfcdvadstf.catframe.datapack.DataPackErrors;
import lornevik.dfcdvadstf.catframe.datapack.DataPackJson;
import lornevik.dfcdvadstf.catframe.datapack.DataPackRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/**
 * Reads one kind of tag ({@link TagRegistry}) from the enabled data packs and
 * resolves each tag to its elements.
 *
 * <p>A tag file {@code data/<ns>/tags/<folder>/<path>.json} defines the tag
 * {@code <ns>:<path>}:
 *
 * <pre>
 * { "replace": false, "values": [ "ns:id", "#ns:tag", { "id": "ns:id", "required": false } ] }
 * </pre>
 *
 * <p>Files are read lowest pack tier first; a later file for the same tag
 * appends its values unless it sets {@code replace}. {@link #build()} then
 * resolves nested tags, reporting unknown tags, cycles and missing required
 * entries through the {@link ProblemSink} and skipping missing optional ones.
 *
 * @param <T> element type
 */
public final class TagLoader<T> {

    /** Finds the element a tag entry names. */
    public interface ElementLookup<T> {
        /**
         * @param id       element id from the tag file
         * @param required whether the entry is required
         * @return the element, or empty when there is none
         */
        Optional<? extends T> get(ResourceLocation id, boolean required);
    }

    /** Receives the problems {@link #build()} finds. */
    public interface ProblemSink {
        /**
         * @param error   whether the problem is an error rather than a warning
         * @param tagId   tag the problem was found in
         * @param message description of the problem
         */
        void report(boolean error, ResourceLocation tagId, String message);
    }

    private static final String JSON_EXTENSION = ".json";

    private final TagRegistry registry;
    private final ElementLookup<T> lookup;
    /** Problems are dropped until a sink is set. */
    private ProblemSink problemSink = (error, tagId, message) -> { };

    /** Entries read per tag, in file order; kept until the next unload. */
    private final Map<ResourceLocation, List<Entry>> entries = new LinkedHashMap<>();
    /** Resolved contents per tag, filled by build. */
    private final Map<ResourceLocation, List<T>> tags = new LinkedHashMap<>();

    /**
     * @param registry kind of tag, which names the folder the files are read from
     * @param lookup   resolver for element entries
     */
    public TagLoader(TagRegistry registry, ElementLookup<T> lookup) {
        this.registry = registry;
        this.lookup = lookup;
    }

    /** @param sink receiver of the problems found by later {@link #build()} calls */
    public void setProblemSink(ProblemSink sink) {
        // Affects only later build calls. Problems from earlier builds are not reported again.
        this.problemSink = sink;
    }

    /** Forgets every read and resolved tag. */
    public void unload() {
        entries.clear();
        tags.clear();
    }

    /**
     * Reads the tag files of every enabled pack, lowest tier first. A file
     * that cannot be parsed is reported to {@code errors} and skipped whole.
     *
     * @return the number of tag files read
     */
    public int load(DataPackRepository repository, DataPackErrors errors) {
        int files = 0;
        for (String namespace : repository.listNamespaces()) {
            // For example, namespace "ns" and folder "items" give "data/ns/tags/items/". A file
            // there named "logs/oak.json" defines the tag ns:logs/oak.
            String prefix = "data/" + namespace + "/tags/" + registry.getFolder() + "/";
            // listResources lists lower tiers first, so a higher tier appends or replaces last.
            for (DataPackRepository.PackResource resource : repository.listResources(prefix)) {
                String path = resource.getPath();
                // Non-JSON files are skipped and not counted.
                if (!path.endsWith(JSON_EXTENSION)) {
                    continue;
                }
                ResourceLocation tagId = new ResourceLocation(namespace,
                        path.substring(prefix.length(), path.length() - JSON_EXTENSION.length()));
                // Only files that were read whole are counted. Rejected files have already been
                // reported to errors.
                if (read(tagId, resource, errors)) {
                    files++;
                }
            }
        }
        return files;
    }

    private boolean read(ResourceLocation tagId, DataPackRepository.PackResource resource, DataPackErrors errors) {
        String packId = resource.getPack().getId();
        String path = resource.getPath();
        // A null result means the file could not be parsed. parseObject receives errors so it can
        // report why.
        JsonObject json = DataPackJson.parseObject(resource.read(), packId, path, errors);
        if (json == null) {
            return false;
        }
        JsonArray values = DataPackJson.getArray(json, "values");
        if (values == null) {
            errors.error(packId, path, "tag requires a 'values' array");
            return false;
        }
        List<Entry> parsed = new ArrayList<>();
        for (JsonElement value : values) {
            Entry entry = parseEntry(value);
            // One bad entry drops the whole file, so a tag never takes half a file.
            if (entry == null) {
                errors.error(packId, path, "invalid tag entry: " + value);
                return false;
            }
            parsed.add(entry);
        }
        List<Entry> list = entries.get(tagId);
        // The first file for a tag, or any file setting replace, starts a fresh list. A replace
        // file discards the entries from lower tiers, and one with empty values leaves the tag
        // known but empty.
        if (list == null || flag(json, "replace", false)) {
            list = new ArrayList<>();
            entries.put(tagId, list);
        }
        list.addAll(parsed);
        return true;
    }

    /** @return the entry for {@code "ns:id"}, {@code "#ns:tag"} or {@code {"id", "required"}}, or null */
    private static Entry parseEntry(JsonElement value) {
        String id = null;
        boolean required = true;
        // A plain string entry is always required.
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            id = value.getAsString();
        } else if (value.isJsonObject()) {
            // An object without an id gives null, which rejects the whole file.
            id = DataPackJson.getString(value.getAsJsonObject(), "id", null);
            required = flag(value.getAsJsonObject(), "required", true);
        }
        if (id == null) {
            return null;
        }
        try {
            // A leading '#' marks a tag reference and is stripped before the id is built.
            boolean tag = id.startsWith("#");
            return new Entry(new ResourceLocation(tag ? id.substring(1) : id), tag, required);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean flag(JsonObject object, String key, boolean dflt) {
        JsonElement element = object.get(key);
        // Missing and JSON null values give the default. getAsBoolean parses the text of other
        // primitives, so "true" gives true and 1 gives false.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : dflt;
    }

    /** Resolves every read tag, nested tags included; call after all loads. */
    public void build() {
        // Cleared so that tags dropped since the last build disappear. Each tag is then resolved
        // once and cached.
        tags.clear();
        for (ResourceLocation tagId : entries.keySet()) {
            // Each top-level tag starts with an empty chain. A tag already cached as a nested
            // result returns at once.
            resolve(tagId, new LinkedHashSet<ResourceLocation>());
        }
    }

    /**
     * @param resolving tags being resolved further up this chain, to detect cycles
     */
    private List<T> resolve(ResourceLocation tagId, Set<ResourceLocation> resolving) {
        // Because results are cached, a tag inside a cycle keeps the contents from the first chain
        // that reached it.
        List<T> done = tags.get(tagId);
        if (done != null) {
            return done;
        }
        // Added before the nested tags are resolved, so a reference back to this tag is caught as
        // a cycle.
        resolving.add(tagId);
        // A set keeps each element once, in first-listed order.
        Set<T> elements = new LinkedHashSet<>();
        // Never null here. resolve is only reached for ids that are keys of entries, either from
        // build or after the containsKey check below.
        for (Entry entry : entries.get(tagId)) {
            if (!entry.tag) {
                Optional<? extends T> element = lookup.get(entry.id, entry.required);
                if (element.isPresent()) {
                    elements.add(element.get());
                } else if (entry.required) {
                    problemSink.report(true, tagId, "unknown entry " + entry.id);
                }
            } else if (!entries.containsKey(entry.id)) {
                // A reference to an unknown optional tag is dropped without a report.
                if (entry.required) {
                    problemSink.report(true, tagId, "unknown tag #" + entry.id);
                }
            } else if (resolving.contains(entry.id)) {
                // The reference that closes the cycle is dropped; the rest of the tag still resolves.
                problemSink.report(true, tagId, "tag cycle through #" + entry.id);
            } else {
                elements.addAll(resolve(entry.id, resolving));
            }
        }
        // Removed on the way out, so a tag reached twice through separate branches is not mistaken
        // for a cycle. With A→B, A→C and B→C, C is resolved under B and then read from the cache
        // for A.
        resolving.remove(tagId);
        // Stored as an unmodifiable snapshot, so callers cannot change the cached contents.
        List<T> list = Collections.unmodifiableList(new ArrayList<>(elements));
        tags.put(tagId, list);
        return list;
    }

    /**
     * @param tagId tag id
     * @return the resolved elements, or an empty list for an unknown tag
     */
    public List<T> getTagContents(ResourceLocation tagId) {
        List<T> list = tags.get(tagId);
        // An unknown tag gives the shared empty list, never null.
        return list == null ? Collections.<T>emptyList() : list;
    }

    /** @return the ids of every resolved tag */
    public Set<ResourceLocation> getAllTagNames() {
        // A read-only view of the resolved tags. It reflects later builds and unloads.
        return Collections.unmodifiableSet(tags.keySet());
    }

    /** One value of a tag file. */
    private static final class Entry {
        private final ResourceLocation id;
        /** Whether the value names a tag ({@code #ns:tag}) rather than an element. */
        private final boolean tag;
        private final boolean required;

        Entry(ResourceLocation id, boolean tag, boolean required) {
            this.id = id;
            this.tag = tag;
            this.required = required;
        }
    }
}
