/*
 * Draws an item stack as a toast icon at any square size by scaling its 16-unit drawing. Items
 * with a registered model or a special render provider are drawn through the graphics helper. All
 * other items use the stock item renderer between the two RenderHelper calls.
 */
package lornevik.dfcdvadstf.catframe.ui.components.toast;

import lornevik.dfcdvadstf.catframe.model.ModelRegistry;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.SpecialRenderRegistry;
import lornevik.dfcdvadstf.catframe.ui.GuiGraphicsExtractor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

public final class ItemToastIcon implements ToastIcon {
    private static final int UNIT_SIZE = 16;

    private final ItemStack stack;

    public ItemToastIcon(ItemStack stack) {
        if (stack == null) {
            throw new NullPointerException("stack");
        }
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int x, int y, int size) {
        // Nothing is drawn for a non-positive size, or when stack.func_77973_b() returns null,
        // since both registry lookups below are keyed on that value.
        if (size <= 0 || stack.func_77973_b() == null) {
            return;
        }
        // The item is drawn at 16 units, so size 32 gives a scale of 2.0 and size 8 gives 0.5.
        final float scale = size / (float) UNIT_SIZE;
        GL11.glPushMatrix();
        try {
            // Translating before scaling keeps x and y in unscaled screen units, while the item is
            // drawn at 0,0 in scaled space.
            GL11.glTranslatef(x, y, 0);
            GL11.glScalef(scale, scale, 1);

            if (ModelRegistry.hasItemModel(stack.func_77973_b())
                    || SpecialRenderRegistry.getProvider(stack.func_77973_b()) != null) {
                graphics.item(stack, 0, 0);
            } else {
                final Minecraft mc = Minecraft.func_71410_x();
                RenderHelper.func_74520_c();
                RenderItem.getInstance().func_82406_b(mc.field_71466_p, mc.func_110434_K(), stack, 0, 0);
                RenderHelper.func_74518_a();
            }
        } finally {
            // Popping inside finally keeps the push/pop pair balanced even if rendering throws.
            GL11.glPopMatrix();
        }
    }
}
