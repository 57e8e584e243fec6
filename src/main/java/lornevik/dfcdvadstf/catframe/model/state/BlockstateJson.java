package lornevik.dfcdvadstf.catframe.model.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * A parsed blockstate file: {@code variants} (key to one variant or a weighted list) and/or
 * {@code multipart} (cases of a {@code when} condition and an {@code apply}). Parsed objects are
 * never changed; repairs build new entries (see {@link BlockstateKeyValidator}).
 */
public final class BlockstateJson {

    /**
     * Null when the file has no variants key; an empty map when the key is there but empty.
     */
    @Nullable
    public final Map<String, VariantEntry> variants;
    /**
     * Null when the file has no multipart key; an empty list when the array is empty.
     */
    @Nullable
    public final List<MultipartCase> multipart;

    public BlockstateJson(@Nullable Map<String, VariantEntry> variants, @Nullable List<MultipartCase> multipart) {
        this.variants = variants;
        this.multipart = multipart;
    }

    /**
     * Parses a blockstate file.
     *
     * @throws RuntimeException from Gson when the text is not JSON of the blockstate shape
     */
    public static BlockstateJson parse(Reader reader) {
        // Gson throws IllegalStateException here when the root is not an object.
        JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
        Map<String, VariantEntry> variants = null;
        if (root.has("variants")) {
            // LinkedHashMap keeps the variant keys in file order.
            variants = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("variants").entrySet()) {
                variants.put(e.getKey(), VariantEntry.parse(e.getValue()));
            }
        }
        List<MultipartCase> multipart = null;
        if (root.has("multipart")) {
            multipart = new ArrayList<>();
            for (JsonElement e : root.getAsJsonArray("multipart")) {
                JsonObject c = e.getAsJsonObject();
                // A missing when gives null, read as always. A missing apply gives null, which
                // forEachModelPath skips.
                multipart.add(new MultipartCase(c.has("when") ? c.getAsJsonObject("when") : null,
                        c.has("apply") ? VariantEntry.parse(c.get("apply")) : null));
            }
        }
        return new BlockstateJson(variants, multipart);
    }

    /** Hands every model path of the variants and the multipart applies to the consumer. */
    public void forEachModelPath(Consumer<String> modelPathConsumer) {
        if (variants != null) {
            for (VariantEntry entry : variants.values()) forEachEntryModelPath(entry, modelPathConsumer);
        }
        if (multipart != null) {
            for (MultipartCase mpc : multipart) {
                if (mpc.apply != null) forEachEntryModelPath(mpc.apply, modelPathConsumer);
            }
        }
    }

    /** Hands the model path of each variant of the entry that names one to the consumer. */
    public static void forEachEntryModelPath(VariantEntry entry, Consumer<String> modelPathConsumer) {
        for (Variant v : entry.list) {
            // Variants without a model add nothing. A path named more than once is handed over
            // each time.
            if (v.model != null) modelPathConsumer.accept(v.model);
        }
    }

    /** One variant (an object in JSON) or a weighted list of them (an array). */
    public static final class VariantEntry {

        private final boolean array;
        /** The variants; a single one for the object form. */
        public final List<Variant> list;

        /**
         * Wrapped as a read-only view, not copied, so the caller must not change the list
         * afterwards.
         */
        public VariantEntry(boolean array, List<Variant> list) {
            this.array = array;
            this.list = Collections.unmodifiableList(list);
        }

        static VariantEntry parse(JsonElement json) {
            // Anything that is not an array is read as an object, so a primitive throws from
            // getAsJsonObject.
            if (!json.isJsonArray()) {
                return new VariantEntry(false, Collections.singletonList(Variant.parse(json.getAsJsonObject())));
            }
            List<Variant> list = new ArrayList<>();
            // An empty array gives an empty list, for which getVariant returns null.
            for (JsonElement e : (JsonArray) json) list.add(Variant.parse(e.getAsJsonObject()));
            return new VariantEntry(true, list);
        }

        /**
         * True for the array form, even when it holds one variant.
         */
        public boolean isArray() {
            return array;
        }

        /**
         * Picks a variant by weight: {@code seed} modulo the total weight falls into one variant's
         * share (a weight below 1 counts as 1). Null for an empty list.
         */
        @Nullable
        public Variant getVariant(int seed) {
            int total = 0;
            // Weights 3, 0 and 2 count as 3, 1 and 2, for a total of 6. Seed 10 gives r = 4, which
            // falls in the third variant.
            for (Variant v : list) total += Math.max(v.weight, 1);
            // Each variant adds at least 1, so the total is 0 only for an empty list.
            if (total == 0) return null;
            // floorMod keeps r in 0..total-1 for negative seeds too; seed -1 with a total of 6
            // gives 5.
            int r = Math.floorMod(seed, total);
            for (Variant v : list) {
                r -= Math.max(v.weight, 1);
                if (r < 0) return v;
            }
            return null;
        }
    }

    /** A model reference with its rotations (degrees), uvlock and weight. */
    public static final class Variant {

        @Nullable
        public final String model;
        public final int x, y, z;
        public final boolean uvlock;
        public final int weight;

        public Variant(@Nullable String model, int x, int y, int z, boolean uvlock, int weight) {
            this.model = model;
            this.x = x;
            this.y = y;
            this.z = z;
            this.uvlock = uvlock;
            this.weight = weight;
        }

        static Variant parse(JsonObject json) {
            // Missing keys default to no model, rotations of 0, uvlock false and weight 1. An
            // explicit weight of 0 is kept here, and getVariant counts it as 1.
            return new Variant(json.has("model") ? json.get("model").getAsString() : null,
                    intOr(json, "x", 0), intOr(json, "y", 0), intOr(json, "z", 0),
                    json.has("uvlock") && json.get("uvlock").getAsBoolean(), intOr(json, "weight", 1));
        }

        private static int intOr(JsonObject json, String key, int fallback) {
            // A key that is present with the wrong type throws from Gson rather than taking the
            // fallback.
            return json.has(key) ? json.get(key).getAsInt() : fallback;
        }
    }

    /**
     * One multipart case. {@code when} is the condition object as written (null: always); its keys
     * are property names with {@code a|b} alternatives, or {@code OR} / {@code AND} over a list of
     * conditions (see {@link MultipartSelector}).
     */
    public static final class MultipartCase {

        @Nullable
        public final JsonObject when;
        @Nullable
        public final VariantEntry apply;

        public MultipartCase(@Nullable JsonObject when, @Nullable VariantEntry apply) {
            this.when = when;
            this.apply = apply;
        }
    }
}
