// Stand-in for Minecraft 1.7.10's net.minecraft.inventory.InventoryCrafting (host game; not served).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** A crafting grid; slot = row * width + column. */
public class InventoryCrafting {

    private final ItemStack[] stacks;

    public InventoryCrafting(int width, int height) {
        this.stacks = new ItemStack[width * height];
    }

    public int func_70302_i_() { return stacks.length; }

    public ItemStack func_70301_a(int slot) { return stacks[slot]; }

    public void func_70299_a(int slot, ItemStack stack) { stacks[slot] = stack; }
}
