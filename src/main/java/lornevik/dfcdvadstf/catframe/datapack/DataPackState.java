package lornevik.dfcdvadstf.catframe.datapack;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Persisted per-pack enable/disable choices for the repository, stored at
 * {@code config/catframe/datapack-state.json}:
 *
 * <pre>
 * {
 *   "disabled": [ "some_pack" ]
 * }
 * </pre>
 *
 * <p>Every discovered pack starts enabled; a pack is disabled when its id is
 * present in the {@code disabled} array. An empty array, a missing file, or a
 * missing key all mean "everything enabled".
 */
public final class DataPackState {

    private static final Logger LOGGER = LogManager.getLogger(DataPackState.class);

    private static final String KEY_DISABLED = "disabled";

    private final File file;
    /** Insertion-ordered set of disabled pack ids. */
    private final Set<String> disabled = new LinkedHashSet<String>();

    private DataPackState(File file) {
        this.file = file;
    }

    /**
     * Loads the state file, tolerating a missing or malformed file (every pack
     * is then treated as enabled).
     *
     * @param file state file path, may be {@code null} (treated as absent)
     * @return the loaded state, never {@code null}
     */
    public static DataPackState load(File file) {
        DataPackState state = new DataPackState(file);
        if (file == null || !file.isFile()) {
            return state;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The reader decodes UTF-8 explicitly so the result does not depend on the platform
            // charset.
            JsonElement root = DataPackJson.gson().fromJson(
                    new InputStreamReader(in, PackContents.UTF_8), JsonElement.class);
            // A JSON null, an array or a scalar at the top level is treated as "everything
            // enabled".
            if (root == null || !root.isJsonObject()) {
                return state;
            }
            JsonArray disabledArray = DataPackJson.getArray(root.getAsJsonObject(), KEY_DISABLED);
            if (disabledArray != null) {
                for (JsonElement element : disabledArray) {
                    // Non-string primitives such as numbers are kept as their string form;
                    // objects, arrays and nulls are skipped.
                    if (element != null && element.isJsonPrimitive()) {
                        state.disabled.add(element.getAsString());
                    }
                }
            }
        } catch (RuntimeException e) {
            LOGGER.warn("Could not read datapack state from {}; assuming everything enabled", file.getPath(), e);
        } catch (IOException e) {
            LOGGER.warn("Could not read datapack state from {}; assuming everything enabled", file.getPath(), e);
        } finally {
            close(in);
        }
        return state;
    }

    /**
     * @param packId pack id to test
     * @return whether this pack is stored as disabled
     */
    public boolean isDisabled(String packId) {
        return disabled.contains(packId);
    }

    /**
     * Updates the disabled set in memory. Persist with {@link #save()}.
     *
     * @param packId   pack id
     * @param isDisabled whether the pack should be disabled
     */
    public void setDisabled(String packId, boolean isDisabled) {
        if (isDisabled) {
            disabled.add(packId);
        } else {
            disabled.remove(packId);
        }
    }

    /**
     * Writes the state file. Creates the parent directory when needed. All
     * failures are logged and swallowed: losing a toggle must not crash the
     * datapack pass.
     */
    public void save() {
        if (file == null) {
            return;
        }
        File parent = file.getParentFile();
        // If the directory cannot be created nothing is written and the in-memory choice stays
        // unsaved.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            LOGGER.warn("Could not create datapack state directory {}", parent.getPath());
            return;
        }
        JsonObject root = new JsonObject();
        JsonArray array = new JsonArray();
        // An empty set still writes an empty "disabled" array, which also means everything
        // enabled.
        for (String id : disabled) {
            array.add(new JsonPrimitive(id));
        }
        root.add(KEY_DISABLED, array);
        Writer out = null;
        try {
            // The file is truncated before writing, so a failure partway can leave a partial file
            // that the next load treats as malformed.
            out = new OutputStreamWriter(new FileOutputStream(file), PackContents.UTF_8);
            out.write(DataPackJson.gson().toJson(root));
            out.flush();
        } catch (IOException e) {
            LOGGER.warn("Could not save datapack state to {}", file.getPath(), e);
        } finally {
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
