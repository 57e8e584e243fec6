// Stand-in for Minecraft 1.7.10's net.minecraft.item.ItemBlock (host game; not served).
package net.minecraft.item;

/** The item form of a block, registered under the block's name; it draws from the block atlas. */
public class ItemBlock extends Item {
}
