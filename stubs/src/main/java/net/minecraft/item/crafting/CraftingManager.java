// Stand-in for Minecraft 1.7.10's net.minecraft.item.crafting.CraftingManager (host game; not served).
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** The crafting recipes; none of vanilla's. */
public class CraftingManager {

    private static final CraftingManager INSTANCE = new CraftingManager();

    @SuppressWarnings("rawtypes")
    private final List recipes = new ArrayList();

    public static CraftingManager func_77594_a() { return INSTANCE; }

    @SuppressWarnings("rawtypes")
    public List func_77592_b() { return recipes; }

    /** The result of the first recipe that matches the grid, or null. */
    public ItemStack func_82787_a(InventoryCrafting grid, World world) {
        // Vanilla's repair of two damaged items of one kind is skipped; only listed recipes match.
        for (Object o : recipes) {
            IRecipe recipe = (IRecipe) o;
            if (recipe.func_77569_a(grid, world)) return recipe.func_77572_b(grid);
        }
        return null;
    }
}
