// Stand-in for Forge 1.7.10's net.minecraftforge.client.IItemRenderer (host; not served).
package net.minecraftforge.client;

import net.minecraft.item.ItemStack;

/** A custom renderer for an item, registered with {@link MinecraftForgeClient#registerItemRenderer}. */
public interface IItemRenderer {

    /** Where an item is being drawn. */
    enum ItemRenderType {
        ENTITY, EQUIPPED, EQUIPPED_FIRST_PERSON, INVENTORY, FIRST_PERSON_MAP
    }

    /** The vanilla set-up steps a renderer may ask for before it draws; the stand-in does none. */
    enum ItemRendererHelper {
    }

    boolean handleRenderType(ItemStack item, ItemRenderType type);

    boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper);

    void renderItem(ItemRenderType type, ItemStack item, Object... data);
}
