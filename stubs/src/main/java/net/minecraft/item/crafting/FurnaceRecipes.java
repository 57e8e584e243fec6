// Stand-in for Minecraft 1.7.10's net.minecraft.item.crafting.FurnaceRecipes (host game; not served).
package net.minecraft.item.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

/** Smelting results by input stack; damage 32767 in a key matches any damage. None of vanilla's. */
public class FurnaceRecipes {

    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();

    private final Map<ItemStack, ItemStack> smeltingList = new HashMap<ItemStack, ItemStack>();
    private final Map<ItemStack, Float> experienceList = new HashMap<ItemStack, Float>();

    public static FurnaceRecipes func_77602_a() { return INSTANCE; }

    public void func_151394_a(ItemStack input, ItemStack result, float xp) {
        smeltingList.put(input, result);
        experienceList.put(result, xp);
    }

    public ItemStack func_151395_a(ItemStack input) {
        for (Map.Entry<ItemStack, ItemStack> e : smeltingList.entrySet()) {
            if (matches(input, e.getKey())) return e.getValue();
        }
        return null;
    }

    public Map<ItemStack, ItemStack> func_77599_b() { return smeltingList; }

    public float func_151398_b(ItemStack result) {
        for (Map.Entry<ItemStack, Float> e : experienceList.entrySet()) {
            if (matches(result, e.getKey())) return e.getValue();
        }
        return 0.0F;
    }

    private static boolean matches(ItemStack stack, ItemStack key) {
        return key.func_77973_b() == stack.func_77973_b()
                && (key.func_77960_j() == 32767 || key.func_77960_j() == stack.func_77960_j());
    }
}
