// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.entity.RenderItem (host game; not served).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;

/** Draws item stacks; in a GUI, a 16x16 quad of the item's icon for each render pass. */
public class RenderItem {

    private static RenderItem instance;

    /** Forge: the shared instance. */
    public static RenderItem getInstance() {
        if (instance == null) {
            instance = new RenderItem();
        }
        return instance;
    }

    /** Draws a stack in a GUI slot at (x, y): through its Forge renderer when it has one for inventories. */
    public void func_82406_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y) {
        if (stack == null || stack.func_77973_b() == null) {
            return;
        }
        IItemRenderer renderer = MinecraftForgeClient.getItemRenderer(stack, IItemRenderer.ItemRenderType.INVENTORY);
        if (renderer != null) {
            renderer.renderItem(IItemRenderer.ItemRenderType.INVENTORY, stack, (Object) null);
            return;
        }
        // Block items get a flat icon too; the real class draws them in 3D when their render type
        // allows it.
        Item item = stack.func_77973_b();
        textures.func_110577_a(textures.func_130087_a(item instanceof ItemBlock ? 0 : 1));
        int passes = item.func_77623_v() ? item.getRenderPasses(stack.func_77960_j()) : 1;
        for (int pass = 0; pass < passes; pass++) {
            IIcon icon = item.func_77618_c(stack.func_77960_j(), pass);
            if (icon != null) {
                func_94149_a(x, y, icon, 16, 16);
            }
        }
    }

    /** A white quad of the icon. */
    private void func_94149_a(int x, int y, IIcon icon, int width, int height) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78378_d(0xFFFFFF);
        t.func_78374_a(x, y + height, 0.0D, icon.func_94209_e(), icon.func_94210_h());
        t.func_78374_a(x + width, y + height, 0.0D, icon.func_94212_f(), icon.func_94210_h());
        t.func_78374_a(x + width, y, 0.0D, icon.func_94212_f(), icon.func_94206_g());
        t.func_78374_a(x, y, 0.0D, icon.func_94209_e(), icon.func_94206_g());
        t.func_78381_a();
    }
}
