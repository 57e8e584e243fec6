package lornevik.dfcdvadstf.catframe.datapack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * JSON helpers shared by the data pack code: one {@link Gson} instance, a
 * parser that reports instead of throwing, and typed getters that fall back to
 * a default.
 */
public final class DataPackJson {

    /** Pretty printing keeps the state file readable by hand. */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Static helpers only; never instantiated.
     */
    private DataPackJson() {
    }

    /** @return the shared Gson instance */
    public static Gson gson() {
        return GSON;
    }

    /**
     * Parses a pack file that must hold one JSON object.
     *
     * @param text   file text, or {@code null} when it could not be read
     * @param packId pack the file belongs to, for the report
     * @param path   pack-relative path of the file, for the report
     * @param errors collector the problem is reported to
     * @return the object, or {@code null} after an unreadable, malformed or
     *         non-object file was reported to {@code errors}
     */
    public static JsonObject parseObject(String text, String packId, String path, DataPackErrors errors) {
        // A null text is reported apart from malformed JSON, so the log tells an I/O failure from
        // a syntax error.
        if (text == null) {
            errors.error(packId, path, "file could not be read");
            return null;
        }
        JsonElement root;
        try {
            // JsonSyntaxException and JsonIOException both extend JsonParseException, so every
            // parse failure is caught below.
            root = new JsonParser().parse(text);
        } catch (JsonParseException e) {
            errors.error(packId, path, "malformed JSON: " + e.getMessage());
            return null;
        }
        // An empty file parses as JSON null and is reported like any other non-object.
        if (!root.isJsonObject()) {
            errors.error(packId, path, "expected a JSON object");
            return null;
        }
        return root.getAsJsonObject();
    }

    /** @return the array under {@code key}, or {@code null} when absent or not an array */
    public static JsonArray getArray(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A value of the wrong type is treated as absent; callers cannot tell the two apart.
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    /** @return the object under {@code key}, or {@code null} when absent or not an object */
    public static JsonObject getObject(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** @return the number under {@code key} as an int, or {@code dflt} when absent or not a number */
    public static int getInt(JsonObject object, String key, int dflt) {
        // A fractional number is truncated toward zero, so 2.9 gives 2. A numeric string such as
        // "5" is not a number here and gives dflt.
        return isNumber(object.get(key)) ? object.get(key).getAsInt() : dflt;
    }

    /** @return the number under {@code key} as a float, or {@code dflt} when absent or not a number */
    public static float getFloat(JsonObject object, String key, float dflt) {
        return isNumber(object.get(key)) ? object.get(key).getAsFloat() : dflt;
    }

    /** @return the string under {@code key}, or {@code dflt} when absent or not a string */
    public static String getString(JsonObject object, String key, String dflt) {
        JsonElement element = object.get(key);
        // A number is not accepted as a string here, even though getAsString could convert it.
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                ? element.getAsString() : dflt;
    }

    /**
     * JSON null is a JsonNull, not a primitive, so an explicit null counts as absent.
     */
    private static boolean isNumber(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }
}
