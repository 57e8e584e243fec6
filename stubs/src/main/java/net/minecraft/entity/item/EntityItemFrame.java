// Stand-in for Minecraft 1.7.10's net.minecraft.entity.item.EntityItemFrame (host game; not served).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItemFrame extends Entity {

    private ItemStack displayed;

    public EntityItemFrame(World world) { super(world); }

    public ItemStack func_82335_i() { return displayed; }

    /**
     * Vanilla stores a one-item copy, not this stack.
     */
    public void func_82334_a(ItemStack stack) { displayed = stack; }
}
