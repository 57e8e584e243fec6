package lornevik.dfcdvadstf.catframe.ui;

import lornevik.dfcdvadstf.catframe.model.ModelRegistry;
import lornevik.dfcdvadstf.catframe.model.RenderDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.opengl.GL11;

/**
 * The drawing calls widgets and toast icons use, in GUI pixels. Everything is drawn at once,
 * under the current GL matrix, so a caller's translate and scale apply.
 */
public final class GuiGraphicsExtractor {
    private static final GuiGraphicsExtractor INSTANCE = new GuiGraphicsExtractor();

    private GuiGraphicsExtractor() {
    }

    public static GuiGraphicsExtractor getInstance() {
        return INSTANCE;
    }

    /**
     * Fills the rectangle from (x1, y1) to (x2, y2), exclusive, with an ARGB colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Tessellator tessellator = Tessellator.field_78398_a;
        // Texturing is off while the quad is drawn so it takes the flat vertex colour. It is
        // turned back on afterwards, because blit and text drawing expect it.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        tessellator.func_78382_b();
        // Channels are split from ARGB, e.g. 0x80FF0000 gives r 1, g 0, b 0, a 128/255. The
        // unsigned shift keeps alpha at 255 for 0xFF.. colours instead of going negative.
        tessellator.func_78369_a((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
        quad(tessellator, x1, y1, x2, y2, 0.0F, 0.0F, 0.0F, 0.0F);
        tessellator.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Draws the part (u0, v0)-(u1, v1) of a texture, in 0-1 texture coordinates and in white, over
     * the rectangle at (x, y) of the given size.
     */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u0, float v0, float u1, float v1) {
        // The texture is bound before the quad starts, since the draw uses whatever is bound.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // White leaves the texture's colours unchanged.
        tessellator.func_78378_d(0xFFFFFF);
        quad(tessellator, x, y, x + width, y + height, u0, v0, u1, v1);
        tessellator.func_78381_a();
    }

    /**
     * Draws a string with a shadow, centred on {@code centerX}.
     */
    public void drawCenteredString(FontRenderer font, String text, int centerX, int y, int color) {
        // Integer halving: a 41-pixel string starts 20 pixels left of centerX.
        font.func_78261_a(text, centerX - font.func_78256_a(text) / 2, y, color);
    }

    /**
     * Draws a stack in a 16-pixel slot at (x, y): through its Forge item renderer when one takes the
     * inventory view, else through its JSON item model, else as vanilla draws it.
     */
    public void item(ItemStack stack, int x, int y) {
        IItemRenderer renderer = MinecraftForgeClient.getItemRenderer(stack, IItemRenderer.ItemRenderType.INVENTORY);
        // The push and pop keep the slot translate and the model scale from leaking into later
        // drawing; every branch draws at the origin.
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0.0F);
        if (renderer != null) {
            renderer.renderItem(IItemRenderer.ItemRenderType.INVENTORY, stack);
        } else if (ModelRegistry.hasItemModel(stack.func_77973_b())) {
            // The frame drawing halves the model around its centre; this undoes that, so the
            // model's 0..1 (y up) fills the 16-pixel slot (y down).
            GL11.glTranslatef(8.0F, 8.0F, 0.0F);
            GL11.glScalef(32.0F, -32.0F, 32.0F);
            RenderDispatcher.renderItemInFrame(stack);
        } else {
            Minecraft mc = Minecraft.func_71410_x();
            // Drawn at 0, 0 because the translate above already places it.
            RenderItem.getInstance().func_82406_b(mc.field_71466_p, mc.func_110434_K(), stack, 0, 0);
        }
        GL11.glPopMatrix();
    }

    private static void quad(Tessellator tessellator, int x1, int y1, int x2, int y2, float u0, float v0, float u1, float v1) {
        // Corners go (x1,y2), (x2,y2), (x2,y1), (x1,y1), so (u0, v0) lands on (x1, y1) and (u1,
        // v1) on (x2, y2).
        tessellator.func_78374_a(x1, y2, 0.0D, u0, v1);
        tessellator.func_78374_a(x2, y2, 0.0D, u1, v1);
        tessellator.func_78374_a(x2, y1, 0.0D, u1, v0);
        tessellator.func_78374_a(x1, y1, 0.0D, u0, v0);
    }
}
