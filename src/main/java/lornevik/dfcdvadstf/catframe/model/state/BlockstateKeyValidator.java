package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.model.RenderDispatcher;
import lornevik.dfcdvadstf.catframe.model.state.property.Property;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Repairs of a blockstate's copied collections, each logged with the owner. Entries are replaced
 * in the given map or list; the parsed {@link BlockstateJson} objects are never changed.
 */
final class BlockstateKeyValidator {

    private static final Logger LOGGER = LogManager.getLogger(BlockstateKeyValidator.class);

    private BlockstateKeyValidator() {
    }

    /** Snaps every variant rotation to 0, 90, 180 or 270. */
    static void repairVariantRotations(Map<String, BlockstateJson.VariantEntry> variants, String owner) {
        // Each value is replaced through its entry, which keeps the key order and leaves the map's
        // structure unchanged during the loop.
        for (Map.Entry<String, BlockstateJson.VariantEntry> e : variants.entrySet()) {
            e.setValue(repairRotations(e.getValue(), owner, "variant '" + e.getKey() + "'"));
        }
    }

    /** Snaps the rotations of every multipart apply, as {@link #repairVariantRotations} does. */
    static void repairMultipartRotations(List<BlockstateJson.MultipartCase> multipart, String owner) {
        for (int i = 0; i < multipart.size(); i++) {
            BlockstateJson.MultipartCase mpc = multipart.get(i);
            if (mpc.apply == null) continue;
            BlockstateJson.VariantEntry apply = repairRotations(mpc.apply, owner, "multipart case " + i);
            // A new case is built only when repairRotations returned a different entry. The new
            // case shares the old case's when object.
            if (apply != mpc.apply) multipart.set(i, new BlockstateJson.MultipartCase(mpc.when, apply));
        }
    }

    /**
     * Puts the {@code name=value} pairs of each property key in the order of
     * {@link RenderDispatcher#buildVariantKey} and warns about names and values the definition does
     * not know or does not name. Keys without {@code =} ({@code normal}, numbers) and {@code meta=N}
     * keys are kept.
     */
    static void repairVariantKeys(Map<String, BlockstateJson.VariantEntry> variants,
                                  BlockStateDefinition<?> definition, String owner) {
        // Keys cannot be renamed in place, so survivors are collected here in first-seen order and
        // copied back into the given map.
        Map<String, BlockstateJson.VariantEntry> repaired = new LinkedHashMap<>();
        for (Map.Entry<String, BlockstateJson.VariantEntry> e : variants.entrySet()) {
            String key = e.getKey();
            // Keys with no '=' and keys like meta=-3 pass through unchanged and are never checked
            // against the definition.
            String fixed = key.indexOf('=') < 0 || key.matches("meta=-?\\d+") ? key : repairKey(key, definition, owner);
            // The check is made against the original map. A reordered key that another key already
            // spells there is dropped, and that other key keeps its entry.
            if (!fixed.equals(key) && variants.containsKey(fixed)) {
                LOGGER.warn("{}: variant key '{}' duplicates '{}'; dropped", owner, key, fixed);
                continue;
            }
            if (!fixed.equals(key)) LOGGER.warn("{}: variant key '{}' reordered to '{}'", owner, key, fixed);
            repaired.put(fixed, e.getValue());
        }
        variants.clear();
        variants.putAll(repaired);
    }

    /**
     * Unknown names and values are only warned about. They stay in the returned key, which is then
     * reordered.
     */
    private static String repairKey(String key, BlockStateDefinition<?> definition, String owner) {
        Map<String, String> props = new LinkedHashMap<>();
        for (String pair : key.split(",")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            // A pair with no '=' counts as the name with an empty value.
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            Property<?> property = find(definition, name);
            if (property == null) {
                LOGGER.warn("{}: variant key '{}' names unknown property '{}'", owner, key, name);
            } else if (property.getValueByName(value) == null) {
                LOGGER.warn("{}: variant key '{}' gives '{}' an unknown value '{}'", owner, key, name, value);
            }
            // A name given twice keeps its later value at the position of its first, and it counts
            // once toward the size check.
            props.put(name, value);
        }
        if (props.size() != definition.getProperties().length) {
            // Keys built from a state name every property, so a partial key is never looked up.
            LOGGER.warn("{}: variant key '{}' names {} of the {} properties", owner, key, props.size(),
                    definition.getProperties().length);
        }
        return RenderDispatcher.buildVariantKey(props);
    }

    /**
     * Returns the first property with that exact name, or null when none matches.
     */
    private static Property<?> find(BlockStateDefinition<?> definition, String name) {
        for (Property<?> p : definition.getProperties()) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }

    /** The entry with each rotation snapped; the same entry when all were valid. */
    private static BlockstateJson.VariantEntry repairRotations(BlockstateJson.VariantEntry entry,
                                                               String owner, String where) {
        List<BlockstateJson.Variant> list = new ArrayList<>();
        boolean changed = false;
        for (BlockstateJson.Variant v : entry.list) {
            // Each axis is snapped on its own. An axis that is already valid is left as it is.
            int x = snap(v.x), y = snap(v.y), z = snap(v.z);
            if (x != v.x || y != v.y || z != v.z) {
                LOGGER.warn("{}: {} rotation x={} y={} z={} snapped to x={} y={} z={}",
                        owner, where, v.x, v.y, v.z, x, y, z);
                v = new BlockstateJson.Variant(v.model, x, y, z, v.uvlock, v.weight);
                changed = true;
            }
            list.add(v);
        }
        // Returning the same object when nothing changed lets callers detect a repair by reference
        // comparison.
        return changed ? new BlockstateJson.VariantEntry(entry.isArray(), list) : entry;
    }

    /** The nearest of 0, 90, 180 and 270 degrees, e.g. 100 gives 90, 360 gives 0, -90 gives 270. */
    private static int snap(int degrees) {
        // Math.round rounds halves up, so 135 gives 180 and -45 gives 0. floorMod then folds 360
        // to 0 and -90 to 270.
        return Math.floorMod(Math.round(degrees / 90f) * 90, 360);
    }
}
