package lornevik.dfcdvadstf.catframe.recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

/**
 * Adds and removes crafting and smelting recipes whose ingredients may be
 * tags.
 *
 * <p>An ingredient is an {@link ItemStack} (its item, and its meta unless the
 * meta is {@link #WILDCARD}) or a {@code List<Item>} (any of those items, as a
 * resolved tag gives).
 */
public final class TagRecipeManager {

    /** Meta value that matches any meta. */
    public static final int WILDCARD = 32767;

    /** The key stacks that {@code addSmelting} put into the furnace list, by identity. */
    private static final Set<ItemStack> SMELTING_KEYS = Collections.newSetFromMap(new IdentityHashMap<ItemStack, Boolean>());

    private TagRecipeManager() {
    }

    /**
     * Adds a shaped recipe to the crafting list.
     *
     * @param result crafted stack
     * @param args   the {@code String[]} pattern rows, then pairs of a
     *               {@code Character} key and its ingredient; a space is an
     *               empty slot
     * @return the added recipe
     */
    public static IRecipe addShaped(ItemStack result, Object... args) {
        // args[0] must be a String[]. The loop condition ignores an odd trailing argument.
        String[] pattern = (String[]) args[0];
        Map<Character, Object> key = new HashMap<Character, Object>();
        for (int i = 1; i + 1 < args.length; i += 2) {
            key.put((Character) args[i], args[i + 1]);
        }
        // The width comes from the first row. A shorter later row makes charAt throw, and
        // characters past that width are ignored.
        int width = pattern[0].length();
        Object[] grid = new Object[width * pattern.length];
        for (int row = 0; row < pattern.length; row++) {
            for (int col = 0; col < width; col++) {
                // A character with no key, a space included, maps to null, which means an empty
                // slot.
                grid[row * width + col] = key.get(pattern[row].charAt(col));
            }
        }
        return add(new ShapedTagRecipe(result, width, pattern.length, grid));
    }

    /**
     * Adds a shapeless recipe to the crafting list.
     *
     * @param result      crafted stack
     * @param ingredients one ingredient per input stack, in any order
     * @return the added recipe
     */
    public static IRecipe addShapeless(ItemStack result, Object... ingredients) {
        // The list is backed by the varargs array. Matching works on a copy, so the list is never
        // modified.
        return add(new ShapelessTagRecipe(result, Arrays.asList(ingredients)));
    }

    /** Adds a smelting recipe for every meta of {@code input}. */
    public static void addSmelting(Item input, ItemStack result, float xp) {
        addSmelting(new ItemStack(input, 1, WILDCARD), result, xp);
    }

    /** Adds a smelting recipe for {@code input} (meta {@link #WILDCARD} for any meta). */
    public static void addSmelting(ItemStack input, ItemStack result, float xp) {
        FurnaceRecipes.func_77602_a().func_151394_a(input, result, xp);
        // The key is recorded after it is handed to the furnace list, so removeSmelting can tell
        // these entries from ones added elsewhere.
        SMELTING_KEYS.add(input);
    }

    /** Removes every crafting recipe {@code filter} accepts. */
    @SuppressWarnings("unchecked")
    public static void removeRecipes(Predicate<? super IRecipe> filter) {
        // Removing through the iterator keeps the crafting list consistent during the loop. Every
        // recipe in the list is tested, not only ones added here.
        Iterator<IRecipe> it = CraftingManager.func_77594_a().func_77592_b().iterator();
        while (it.hasNext()) {
            if (filter.test(it.next())) {
                it.remove();
            }
        }
    }

    /** Removes the smelting recipes that {@code addSmelting} added for the same item and meta as {@code input}. */
    public static void removeSmelting(ItemStack input) {
        // The meta is compared exactly. An input with WILDCARD meta only removes keys that were
        // stored with WILDCARD.
        Iterator<ItemStack> it = FurnaceRecipes.func_77602_a().func_77599_b().keySet().iterator();
        while (it.hasNext()) {
            ItemStack key = it.next();
            if (key.func_77973_b() == input.func_77973_b() && key.func_77960_j() == input.func_77960_j()
                    && SMELTING_KEYS.remove(key)) {
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static IRecipe add(IRecipe recipe) {
        CraftingManager.func_77594_a().func_77592_b().add(recipe);
        return recipe;
    }

    /** @return whether {@code stack} fits {@code ingredient}; a null ingredient wants an empty slot */
    private static boolean matches(Object ingredient, ItemStack stack) {
        // A null ingredient matches only an empty slot, and an empty slot matches only a null
        // ingredient.
        if (ingredient == null || stack == null) {
            return ingredient == stack;
        }
        if (ingredient instanceof ItemStack) {
            ItemStack wanted = (ItemStack) ingredient;
            return wanted.func_77973_b() == stack.func_77973_b()
                    && (wanted.func_77960_j() == WILDCARD || wanted.func_77960_j() == stack.func_77960_j());
        }
        // Any non-stack ingredient is treated as a List of items. A listed item matches at any
        // meta.
        return ((List<?>) ingredient).contains(stack.func_77973_b());
    }

    /** @return the side of the square crafting grid ({@code 2} or {@code 3}) */
    private static int side(InventoryCrafting inventory) {
        // A 4-slot inventory gives 2 and a 9-slot one gives 3.
        return (int) Math.round(Math.sqrt(inventory.func_70302_i_()));
    }

    /** A pattern of ingredients that may sit anywhere in the grid, mirrored or not. */
    private static final class ShapedTagRecipe implements IRecipe {
        private final ItemStack result;
        private final int width;
        private final int height;
        /** Row-major ingredients, null for an empty slot. */
        private final Object[] grid;

        ShapedTagRecipe(ItemStack result, int width, int height, Object[] grid) {
            this.result = result;
            this.width = width;
            this.height = height;
            this.grid = grid;
        }

        @Override
        public boolean func_77569_a(InventoryCrafting inventory, World world) {
            int side = side(inventory);
            // These offsets cover every placement where the pattern fits. A 2x2 pattern in a 3x3
            // grid has four placements, each tried plain and mirrored. A pattern larger than the
            // grid has none and never matches.
            for (int dx = 0; dx <= side - width; dx++) {
                for (int dy = 0; dy <= side - height; dy++) {
                    if (matchesAt(inventory, side, dx, dy, false) || matchesAt(inventory, side, dx, dy, true)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Every slot of the grid must match, those outside the pattern being empty. */
        private boolean matchesAt(InventoryCrafting inventory, int side, int dx, int dy, boolean mirrored) {
            // The whole grid is checked, so a stray stack outside the pattern rejects that
            // placement.
            for (int x = 0; x < side; x++) {
                for (int y = 0; y < side; y++) {
                    int px = x - dx;
                    int py = y - dy;
                    Object ingredient = null;
                    if (px >= 0 && py >= 0 && px < width && py < height) {
                        // Mirroring reads the column from the right edge. With width 3, px 0 reads
                        // column 2.
                        ingredient = grid[py * width + (mirrored ? width - 1 - px : px)];
                    }
                    // Inventory slots are row-major, with the grid's side as the row length.
                    if (!matches(ingredient, inventory.func_70301_a(y * side + x))) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public ItemStack func_77572_b(InventoryCrafting inventory) {
            // A copy, so the crafted stack never shares state with the stored template.
            return result.func_77946_l();
        }

        @Override
        public int func_77570_a() {
            return width * height;
        }

        @Override
        public ItemStack func_77571_b() {
            // This returns the stored template itself, not a copy.
            return result;
        }
    }

    /** Ingredients that may sit in any slots, each used by exactly one stack. */
    private static final class ShapelessTagRecipe implements IRecipe {
        private final ItemStack result;
        private final List<Object> ingredients;

        ShapelessTagRecipe(ItemStack result, List<Object> ingredients) {
            this.result = result;
            this.ingredients = ingredients;
        }

        @Override
        public boolean func_77569_a(InventoryCrafting inventory, World world) {
            // The copy is consumed per check, so the recipe's own ingredient list never changes.
            List<Object> left = new ArrayList<Object>(ingredients);
            for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
                ItemStack stack = inventory.func_70301_a(slot);
                if (stack == null) {
                    continue;
                }
                // Each stack takes the first ingredient left that it fits.
                Iterator<Object> it = left.iterator();
                boolean used = false;
                while (!used && it.hasNext()) {
                    if (matches(it.next(), stack)) {
                        it.remove();
                        used = true;
                    }
                }
                if (!used) {
                    // A stack that fits no remaining ingredient rejects the recipe.
                    return false;
                }
            }
            // Every ingredient must be used by some stack. Missing stacks leave entries behind.
            return left.isEmpty();
        }

        @Override
        public ItemStack func_77572_b(InventoryCrafting inventory) {
            return result.func_77946_l();
        }

        @Override
        public int func_77570_a() {
            return ingredients.size();
        }

        @Override
        public ItemStack func_77571_b() {
            return result;
        }
    }
}
