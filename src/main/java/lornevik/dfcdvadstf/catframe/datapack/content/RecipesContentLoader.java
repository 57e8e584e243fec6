package lornevik.dfcdvadstf.catframe.datapack.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lornevik.dfcdvadstf.catframe.datapack.DataContentLoader;
import lornevik.dfcdvadstf.catframe.datapack.DataPackErrors;
import lornevik.dfcdvadstf.catframe.datapack.DataPackJson;
import lornevik.dfcdvadstf.catframe.datapack.DataPackRepository;
import lornevik.dfcdvadstf.catframe.recipe.TagRecipeManager;
import lornevik.dfcdvadstf.catframe.tags.TagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data-pack loader for tag-based crafting and smelting recipes.
 *
 * <p>Recipes are vanilla-format JSON files under {@code data/<namespace>/recipes/},
 * extended with {@code #tag} ingredients. This loader is <b>extensible</b>: the
 * {@code type} field selects a {@link Decoder} from an internal registry, and
 * other mods may register custom recipe types via
 * {@link #registerType(String, Decoder)}. Three vanilla-style types ship by
 * default:</p>
 *
 * <ul>
 *   <li>{@code shaped}   — {@code pattern} (string rows) + {@code key} (char→ingredient)</li>
 *   <li>{@code shapeless} — {@code ingredients} array (any order)</li>
 *   <li>{@code smelting}  — {@code input} + {@code experience} (xp)</li>
 * </ul>
 *
 * <p>An ingredient is either an item ({@code "ns:item"} or {@code {"item":…,"data":…}})
 * or a tag ({@code "#ns:tag"} or {@code {"tag":…}}).
 * Results use the vanilla {@code {"item":…,"data":…,"count":…}} shape.</p>
 *
 * <p>On unload all recipes previously registered by this loader are removed,
 * so a reload rebuilds the active file set.</p>
 */
public class RecipesContentLoader implements DataContentLoader
{
    private static final Logger LOGGER = LogManager.getLogger(RecipesContentLoader.class);
    public static final String ID = "recipes";

    private static final String TYPE_SHAPED = "shaped";
    private static final String TYPE_SHAPELESS = "shapeless";
    private static final String TYPE_SMELTING = "smelting";

    /** Per-recipe decoder registered for a {@code type} value. */
    public interface Decoder
    {
        /**
         * Parses the whole recipe JSON (including {@code type} and the already-parsed
         * {@code result}) and registers it.
         *
         * @return {@code true} when the recipe was registered successfully.
         */
        boolean decode(JsonObject json, ItemStack result, String packId, String resourcePath, DataPackErrors errors);
    }

    /**
     * Keyed by the normalized type, so "minecraft:shaped", " Shaped " and "shaped" all reach the
     * same decoder. Insertion order is kept, so the error for an unknown type lists the types in
     * the order they were registered.
     */
    private final Map<String, Decoder> decoders = new LinkedHashMap<String, Decoder>();

    /** Live crafting recipes owned by this loader, for selective removal on reload. */
    private final Set<IRecipe> registeredCrafting = Collections.newSetFromMap(new IdentityHashMap<IRecipe, Boolean>());
    /** Smelting input keys contributed by this loader (exact stack or wildcard-meta stack). */
    private final List<ItemStack> registeredSmeltingInputs = new ArrayList<ItemStack>();

    public RecipesContentLoader()
    {
        // The built-in types are registered first, so a later registerType call for "shaped",
        // "shapeless" or "smelting" throws instead of replacing them.
        registerType(TYPE_SHAPED, new Decoder()
        {
            @Override
            public boolean decode(JsonObject json, ItemStack result, String packId, String path, DataPackErrors errors)
            {
                return parseShaped(json, result, packId, path, errors);
            }
        });
        registerType(TYPE_SHAPELESS, new Decoder()
        {
            @Override
            public boolean decode(JsonObject json, ItemStack result, String packId, String path, DataPackErrors errors)
            {
                return parseShapeless(json, result, packId, path, errors);
            }
        });
        registerType(TYPE_SMELTING, new Decoder()
        {
            @Override
            public boolean decode(JsonObject json, ItemStack result, String packId, String path, DataPackErrors errors)
            {
                return parseSmelting(json, result, packId, path, errors);
            }
        });
    }

    /**
     * Registers a recipe {@code type} for other mods. Must be called before
     * data packs are (re)loaded.
     *
     * @param type    the recipe type identifier as it appears in the JSON
     *                {@code type} field (optionally namespaced; the {@code ns:}
     *                prefix is stripped)
     * @param decoder the parser for that type
     * @throws IllegalArgumentException if the type is already registered
     */
    public void registerType(String type, Decoder decoder)
    {
        // The type is normalized before the duplicate check, so "a:x" and "b:x" collide: both
        // become "x".
        String key = normalizeType(type);
        if (decoders.containsKey(key))
        {
            throw new IllegalArgumentException("recipe type already registered: " + key);
        }
        decoders.put(key, decoder);
    }

    @Override
    public String getId()
    {
        return ID;
    }

    @Override
    public void unload(DataPackErrors errors)
    {
        // Crafting recipes are removed by identity membership. The set is backed by an
        // IdentityHashMap, so a recipe that merely equals one of ours is never removed.
        if (!registeredCrafting.isEmpty())
        {
            TagRecipeManager.removeRecipes(registeredCrafting::contains);
            registeredCrafting.clear();
        }
        // Each smelting input is removed by the same stack it was added with. Tag inputs were
        // stored with meta 32767, so they are removed under that wildcard key.
        for (int i = 0; i < registeredSmeltingInputs.size(); i++)
        {
            TagRecipeManager.removeSmelting(registeredSmeltingInputs.get(i));
        }
        // Clearing the list after the removals means a second unload without a load in between
        // removes nothing again.
        registeredSmeltingInputs.clear();
    }

    @Override
    public void load(DataPackRepository repository, DataPackErrors errors)
    {
        // De-duplicate by path with ordered overrides (later pack wins the whole file).
        Map<String, DataPackRepository.PackResource> winners = new LinkedHashMap<String, DataPackRepository.PackResource>();
        // Later puts replace earlier ones for the same path but keep its first insertion position.
        // The whole file from the last pack listing that path wins, and the recipes are not
        // merged.
        for (String namespace : repository.listNamespaces())
        {
            String prefix = "data/" + namespace + "/recipes/";
            List<DataPackRepository.PackResource> found = repository.listResources(prefix);
            for (DataPackRepository.PackResource resource : found)
            {
                winners.put(resource.getPath(), resource);
            }
        }

        int loaded = 0;
        // A failed file does not stop the loop. It is counted in "considered" but not in "loaded".
        for (DataPackRepository.PackResource resource : winners.values())
        {
            if (parseRecipe(resource, errors))
            {
                loaded++;
            }
        }
        LOGGER.info("Loaded {} tag recipe(s) from data packs ({} file(s) considered)",
                loaded, winners.size());
    }

    // --- recipe dispatch ----------------------------------------------------

    /** @return true when the recipe was parsed AND registered successfully. */
    private boolean parseRecipe(DataPackRepository.PackResource resource, DataPackErrors errors)
    {
        String packId = resource.getPack().getId();
        String path = resource.getPath();
        // A null here means the parse error has already been reported to the errors channel.
        JsonObject json = DataPackJson.parseObject(resource.read(), packId, path, errors);
        if (json == null)
        {
            return false; // already reported
        }

        // Any RuntimeException from a decoder, including a custom one, is turned into a per-file
        // error, so one bad recipe cannot abort the whole load.
        try
        {
            // A missing "type" defaults to shaped.
            String type = normalizeType(DataPackJson.getString(json, "type", TYPE_SHAPED));
            Decoder decoder = decoders.get(type);
            if (decoder == null)
            {
                errors.error(packId, path, "unknown recipe type: " + type
                        + " (registered: " + decoders.keySet() + ")");
                return false;
            }

            // The result is parsed once here for every type, so a decoder always receives a
            // non-null stack.
            ItemStack result = parseResult(json.get("result"), packId, path, errors);
            if (result == null)
            {
                errors.error(packId, path, "missing or invalid 'result'");
                return false;
            }
            return decoder.decode(json, result, packId, path, errors);
        }
        catch (RuntimeException e)
        {
            errors.error(packId, path, "recipe construction failed: " + e);
            return false;
        }
    }

    /** Strips an optional {@code ns:} prefix and lower-cases the type. */
    private static String normalizeType(String raw)
    {
        // A null or blank type normalizes to "", which never matches a built-in decoder.
        String type = raw == null ? "" : raw.trim();
        int colon = type.indexOf(':');
        if (colon >= 0)
        {
            // Only the text after the first colon is kept. For example, "a:b:shaped" becomes
            // "b:shaped".
            type = type.substring(colon + 1);
        }
        return type.toLowerCase(Locale.ROOT);
    }

    // --- built-in decoders --------------------------------------------------

    private boolean parseShaped(JsonObject json, ItemStack result, String packId, String path, DataPackErrors errors)
    {
        JsonArray patternArray = DataPackJson.getArray(json, "pattern");
        if (patternArray == null || patternArray.size() == 0)
        {
            errors.error(packId, path, "shaped recipe requires a non-empty 'pattern' array");
            return false;
        }
        String[] pattern = new String[patternArray.size()];
        for (int i = 0; i < pattern.length; i++)
        {
            JsonElement row = patternArray.get(i);
            // Any JSON primitive is accepted as a row, so the number 12 becomes the row "12".
            if (row == null || !row.isJsonPrimitive())
            {
                errors.error(packId, path, "pattern row " + i + " is not a string");
                return false;
            }
            pattern[i] = row.getAsString();
        }
        // Every row must match the width of the first row. An empty first row makes the width 0.
        int width = pattern[0].length();
        for (String row : pattern)
        {
            if (row.length() != width)
            {
                errors.error(packId, path, "pattern rows must all have the same width");
                return false;
            }
        }

        JsonObject key = DataPackJson.getObject(json, "key");
        if (key == null)
        {
            errors.error(packId, path, "shaped recipe requires a 'key' object");
            return false;
        }

        // Build the varargs list: String[] pattern, then (Character, Object)* pairs,
        // the shape TagRecipeManager.addShaped expects.
        List<Object> args = new ArrayList<Object>();
        args.add(pattern);
        Set<Character> declared = new HashSet<Character>();
        for (Map.Entry<String, JsonElement> entry : key.entrySet())
        {
            // Key names must be exactly one char. A surrogate pair counts as two chars and is
            // rejected.
            if (entry.getKey().length() != 1)
            {
                errors.error(packId, path, "key '" + entry.getKey() + "' must be a single character");
                return false;
            }
            char symbol = entry.getKey().charAt(0);
            Object ingredient = parseIngredient(entry.getValue(), packId, path, errors);
            if (ingredient == null)
            {
                return false; // already reported
            }
            // Only keys that parsed successfully are recorded. A key that is declared but never
            // used in the pattern is still passed on to addShaped.
            declared.add(symbol);
            args.add(symbol);
            args.add(ingredient);
        }

        // Every non-space pattern character must resolve to a declared ingredient.
        for (String row : pattern)
        {
            for (int i = 0; i < row.length(); i++)
            {
                char symbol = row.charAt(i);
                // A space always means an empty slot and needs no key entry.
                if (symbol != ' ' && !declared.contains(symbol))
                {
                    errors.error(packId, path, "pattern uses '" + symbol
                            + "' but the key object has no such entry");
                    return false;
                }
            }
        }

        IRecipe recipe = TagRecipeManager.addShaped(result, args.toArray());
        // The returned recipe is tracked so that unload removes exactly this instance.
        registeredCrafting.add(recipe);
        return true;
    }

    private boolean parseShapeless(JsonObject json, ItemStack result, String packId, String path, DataPackErrors errors)
    {
        JsonArray ingredients = DataPackJson.getArray(json, "ingredients");
        if (ingredients == null || ingredients.size() == 0)
        {
            errors.error(packId, path, "shapeless recipe requires a non-empty 'ingredients' array");
            return false;
        }
        List<Object> args = new ArrayList<Object>();
        // Ingredients are parsed in array order, and the first bad one rejects the whole recipe.
        for (JsonElement element : ingredients)
        {
            Object ingredient = parseIngredient(element, packId, path, errors);
            if (ingredient == null)
            {
                return false;
            }
            args.add(ingredient);
        }
        IRecipe recipe = TagRecipeManager.addShapeless(result, args.toArray());
        registeredCrafting.add(recipe);
        return true;
    }

    private boolean parseSmelting(JsonObject json, ItemStack result, String packId, String path, DataPackErrors errors)
    {
        JsonElement input = json.get("input");
        if (input == null || input.isJsonNull())
        {
            errors.error(packId, path, "smelting recipe requires an 'input'");
            return false;
        }
        // "experience" takes precedence, "xp" is the fallback, and 0 is used when both are absent.
        float experience = DataPackJson.getFloat(json, "experience",
                DataPackJson.getFloat(json, "xp", 0.0F));

        // Only a string that starts with "#" is treated as a tag. An object with a "tag" field
        // goes down the item path and fails as an invalid input.
        if (input.isJsonPrimitive() && input.getAsString().startsWith("#"))
        {
            // Tag input → expand to one smelting recipe per matching item.
            List<Item> items = resolveTag(input.getAsString().substring(1), packId, path, errors);
            // An empty tag is not an error. It registers nothing and still returns true.
            if (items == null)
            {
                return false; // already reported
            }
            for (Item item : items)
            {
                TagRecipeManager.addSmelting(item, result, experience);
                registeredSmeltingInputs.add(new ItemStack(item, 1, TagRecipeManager.WILDCARD));
            }
            return true;
        }

        // Item inputs share the result parser, so a "count" given on the input is accepted there.
        ItemStack inputStack = parseResult(input, packId, path, errors);
        if (inputStack == null)
        {
            errors.error(packId, path, "invalid 'input'");
            return false;
        }
        TagRecipeManager.addSmelting(inputStack, result, experience);
        registeredSmeltingInputs.add(inputStack);
        return true;
    }

    // --- ingredient / result / tag resolution -------------------------------

    /**
     * Parses a result stack: {@code "mod:item"} or
     * {@code {"item":"modid:name","data":N,"count":M}}.
     */
    private ItemStack parseResult(JsonElement element, String packId, String path, DataPackErrors errors)
    {
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        if (element.isJsonPrimitive())
        {
            // The string form always yields meta 0 with a count of 1.
            return resolveItem(element.getAsString(), 0, 1, packId, path, errors);
        }
        if (element.isJsonObject())
        {
            JsonObject object = element.getAsJsonObject();
            String id = DataPackJson.getString(object, "item", null);
            if (id == null)
            {
                return null;
            }
            // A data value of -1 is turned into the wildcard meta by resolveItem.
            int data = DataPackJson.getInt(object, "data", 0);
            int count = DataPackJson.getInt(object, "count", 1);
            return resolveItem(id, data, count, packId, path, errors);
        }
        return null;
    }

    /**
     * Parses one ingredient into the value {@code TagRecipeManager} expects:
     * an {@code ItemStack} for item ingredients, or a {@code List<Item>} for
     * tag ingredients.
     *
     * @return the ingredient, or {@code null} when unparseable (already reported).
     */
    private Object parseIngredient(JsonElement element, String packId, String path, DataPackErrors errors)
    {
        // This reports its own error, unlike parseResult, which leaves the message to its caller.
        if (element == null || element.isJsonNull())
        {
            errors.error(packId, path, "empty ingredient");
            return null;
        }
        if (element.isJsonPrimitive())
        {
            String value = element.getAsString();
            // Only the string form uses the "#" prefix. The object form takes a bare tag id in
            // "tag".
            if (value.startsWith("#"))
            {
                return resolveTag(value.substring(1), packId, path, errors);
            }
            // ns:item (meta 0) — a primitive can't carry metadata.
            return resolveItem(value, 0, 1, packId, path, errors);
        }
        if (element.isJsonObject())
        {
            JsonObject object = element.getAsJsonObject();
            String tagId = DataPackJson.getString(object, "tag", null);
            // When an object has both "tag" and "item", "tag" wins.
            if (tagId != null)
            {
                return resolveTag(tagId, packId, path, errors);
            }
            String itemId = DataPackJson.getString(object, "item", null);
            if (itemId != null)
            {
                int data = DataPackJson.getInt(object, "data", 0);
                return resolveItem(itemId, data, 1, packId, path, errors);
            }
            errors.error(packId, path, "ingredient object needs 'item' or 'tag'");
            return null;
        }
        errors.error(packId, path, "unsupported ingredient form (use \"#tag\", \"ns:item\" or an item/tag object)");
        return null;
    }

    /** Resolves an item tag id to a mutable item list, or {@code null} with an error on failure. */
    private List<Item> resolveTag(String tagId, String packId, String path, DataPackErrors errors)
    {
        try
        {
            // A malformed id throws inside this block and is reported as an invalid tag, not
            // thrown to the caller.
            ResourceLocation location = new ResourceLocation(tagId);
            // Tags must already be loaded when recipes are parsed, or every tag resolves against
            // stale or empty contents.
            List<Item> items = TagManager.itemLoader().getTagContents(location);
            if (items.isEmpty())
            {
                errors.warning(packId, path, "tag '" + tagId + "' is empty; the recipe cannot match");
            }
            // Defensive copy so callers never hold the tag loader's own list.
            return new ArrayList<Item>(items);
        }
        catch (RuntimeException e)
        {
            errors.error(packId, path, "invalid tag id: " + tagId);
            return null;
        }
    }

    /**
     * Resolves {@code ns:item} to a stack of {@code count} at meta {@code data}.
     *
     * @param data meta value; {@code -1} means the "any" wildcard
     */
    private ItemStack resolveItem(String itemId, int data, int count, String packId, String path, DataPackErrors errors)
    {
        // Registry lookup by name. Anything other than an Item, including null for a missing name,
        // is reported as unknown.
        Object registered = Item.field_150901_e.func_82594_a(itemId);
        if (!(registered instanceof Item))
        {
            errors.error(packId, path, "unknown item: " + itemId);
            return null;
        }
        // Both -1 and an explicit 32767 end up as the wildcard meta. Other negative values pass
        // through unchanged.
        int damage = data == -1 ? TagRecipeManager.WILDCARD : data;
        // The count is clamped to at least 1. For example, 0 or -3 both give a stack of 1.
        return new ItemStack((Item) registered, Math.max(1, count), damage);
    }
}
