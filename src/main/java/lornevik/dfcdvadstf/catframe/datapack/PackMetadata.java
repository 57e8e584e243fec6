package lornevik.dfcdvadstf.catframe.datapack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Parsed {@code pack.mcmeta}. Only {@code pack_format} and {@code description}
 * are consumed; both have defaults, so a partial {@code pack} object still parses.
 */
public final class PackMetadata {

    /**
     * The datapack layout version this loader implements.
     */
    public static final int CURRENT_PACK_FORMAT = 1;

    /**
     * Sentinel used when {@code pack.mcmeta} is absent or has no {@code pack}
     * object. It carries the default format and {@link #valid} == false so
     * callers can distinguish a real declaration from a missing one.
     */
    public static final PackMetadata INVALID = new PackMetadata(CURRENT_PACK_FORMAT, "", false);

    private final int packFormat;
    private final String description;
    private final boolean valid;

    private PackMetadata(int packFormat, String description, boolean valid) {
        this.packFormat = packFormat;
        this.description = description;
        this.valid = valid;
    }

    /**
     * Parses a {@code pack.mcmeta} root object. A null {@code root} or a missing
     * {@code pack} object yields {@link #INVALID}; a missing {@code pack_format}
     * defaults to {@link #CURRENT_PACK_FORMAT}.
     */
    public static PackMetadata parse(JsonObject root) {
        if (root == null) {
            return INVALID;
        }
        // A root without a pack object counts as absent metadata, not a parse error.
        final JsonObject pack = DataPackJson.getObject(root, "pack");
        if (pack == null) {
            return INVALID;
        }
        // A missing pack_format reads as the current format, so only the valid flag tells a
        // declared format from a default one.
        final int packFormat = DataPackJson.getInt(pack, "pack_format", CURRENT_PACK_FORMAT);
        final String description = descriptionToString(pack.get("description"));
        // Any root with a pack object is valid, even if both fields fell back to defaults.
        return new PackMetadata(packFormat, description, true);
    }

    /**
     * Renders the mcmeta {@code description} field, which may be a plain value
     * or a text-component object, to a single string for display. A null/absent
     * element yields the empty string; any other shape falls back to its JSON text.
     */
    private static String descriptionToString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            // getAsString can throw on some primitive values; such a description becomes empty
            // rather than failing the whole parse.
            try {
                return element.getAsString();
            } catch (RuntimeException ex) {
                return "";
            }
        }
        // text is preferred over translate; an object with neither, or an array, falls through to
        // raw JSON.
        if (element.isJsonObject()) {
            final JsonObject obj = element.getAsJsonObject();
            final String text = DataPackJson.getString(obj, "text", null);
            if (text != null) {
                return text;
            }
            // A bare translate key is the best plain-text fallback available.
            final String translate = DataPackJson.getString(obj, "translate", null);
            if (translate != null) {
                return translate;
            }
        }
        // Fallback so an unusual description still shows something rather than nothing.
        return element.toString();
    }

    public int getPackFormat() {
        return packFormat;
    }

    public String getDescription() {
        return description;
    }

    public boolean isValid() {
        return valid;
    }
}
