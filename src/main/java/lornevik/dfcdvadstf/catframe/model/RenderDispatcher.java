package lornevik.dfcdvadstf.catframe.model;

import lornevik.dfcdvadstf.catframe.model.core.baking.BakedQuad;
import lornevik.dfcdvadstf.catframe.model.render.extension.tint.TintRegistry;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/**
 * Entry points of the JSON model rendering.
 */
public final class RenderDispatcher {

    private RenderDispatcher() {
    }

    /**
     * The variant key of a props map: {@code name=value} pairs sorted by property name and joined
     * by commas, e.g. {@code "facing=north,half=bottom"}; {@code ""} for no props.
     */
    public static String buildVariantKey(Map<String, String> props) {
        StringBuilder key = new StringBuilder();
        // Copying into a TreeMap sorts by name, so the key does not depend on the input map's
        // order; {half=bottom, facing=north} gives "facing=north,half=bottom". A null property
        // name throws.
        for (Map.Entry<String, String> e : new TreeMap<>(props).entrySet()) {
            if (key.length() > 0) key.append(',');
            key.append(e.getKey()).append('=').append(e.getValue());
        }
        return key.toString();
    }

    /**
     * Draws a framed item from its JSON item model ({@link ModelRegistry}): every baked quad through
     * the Tessellator, on its own atlas, coloured by the item's tint ({@link TintRegistry}).
     */
    public static void renderItemInFrame(ItemStack stack) {
        Minecraft mc = Minecraft.func_71410_x();
        TextureMap blocks = mc.func_147117_R();
        Tessellator t = Tessellator.field_78398_a;
        GL11.glPushMatrix();
        // Half size, centred on the frame: model coordinates run 0..1 across the block.
        GL11.glScalef(0.5F, 0.5F, 0.5F);
        // Issued after the scale, so it acts on the vertices first: 0..1 becomes -0.5..0.5, and
        // the scale then makes it -0.25..0.25.
        GL11.glTranslatef(-0.5F, -0.5F, -0.5F);
        for (BakedQuad quad : ModelManagerDataLoader.bakingContext()
                .bakeModel(ModelRegistry.getItemModel(stack.func_77973_b()), 0, 0, 0, false).getQuads()) {
            // The block atlas holds an icon under its name only when the icon is its own.
            boolean onBlocks = blocks.func_110572_b(quad.icon.func_94215_i()) == quad.icon;
            // The atlas is bound per quad because one item model may mix block and item textures.
            mc.func_110434_K().func_110577_a(mc.func_110434_K().func_130087_a(onBlocks ? 0 : 1));
            // Each quad is its own draw, since the bound texture may change between quads.
            t.func_78382_b();
            t.func_78378_d(TintRegistry.getTint(stack, quad.tintIndex));
            // Stride 5 over the 20 floats gives x, y, z, u, v for each of the four vertices.
            for (int i = 0; i < 20; i += 5) {
                t.func_78374_a(quad.data[i], quad.data[i + 1], quad.data[i + 2], quad.data[i + 3], quad.data[i + 4]);
            }
            t.func_78381_a();
        }
        GL11.glPopMatrix();
    }
}
