/*
 * Writes a resource pack under the game directory and loads it, so the tests run against real
 * resources. The pack holds four blank 16×16 PNGs, three with .mcmeta scaling sections (tile,
 * nine_slice and an unknown type), and a one-face item model. After the stretching metadata
 * section is registered, resources are reloaded. Each test reads the recording Tessellator's
 * vertex list back as quads to check item icons, JSON models, special item renderers, and
 * stretched, tiled and nine-sliced textures. Before each test, the metadata cache and the vertex
 * list are both cleared.
 */
package lornevik.dfcdvadstf.catframe.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import lornevik.dfcdvadstf.catframe.model.ModelRegistry;
import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.IItemRenderSpecialProvider;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.SpecialRenderRegistry;
import lornevik.dfcdvadstf.catframe.ui.components.toast.ItemToastIcon;
import lornevik.dfcdvadstf.catframe.ui.components.toast.TextureToastIcon;
import lornevik.dfcdvadstf.catframe.ui.util.TextureStretching;
import lornevik.dfcdvadstf.catframe.ui.util.TextureStretchingMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToastIconTest {
    private static final ResourceLocation PLAIN = gui("plain");
    private static final ResourceLocation TILED = gui("tiled");
    private static final ResourceLocation SLICED = gui("sliced");
    private static final ResourceLocation BROKEN = gui("broken");

    private static Minecraft mc;
    private static File pack;
    /**
     * The recording tessellator's shared vertex list. Tests, quads() and clear() all empty it
     * between checks, so each read sees only new vertices.
     */
    private final List<double[]> drawn = Tessellator.field_78398_a.drawn;

    private static ResourceLocation gui(String name) {
        return new ResourceLocation("uitest", "textures/gui/" + name + ".png");
    }

    /** A pack with the test textures; the section is registered as the reload mixin does. */
    @BeforeClass
    public static void bootWithPack() throws Exception {
        mc = UiTestClient.boot();
        pack = new File(mc.field_71412_D, "resourcepacks/uitest");
        write("pack.mcmeta", "{\"pack\": {\"pack_format\": 1, \"description\": \"ui test\"}}");
        for (String name : new String[] {"plain", "tiled", "sliced", "broken"}) {
            File png = new File(pack, "assets/uitest/textures/gui/" + name + ".png");
            png.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
        }
        // Each section goes into a .mcmeta next to its PNG. BROKEN names a type with no fields,
        // which later tests rewrite.
        write(TILED, "{\"gui\": {\"scaling\": {\"type\": \"tile\", \"width\": 16, \"height\": 16}}}");
        write(SLICED, "{\"gui\": {\"scaling\": {\"type\": \"nine_slice\", \"width\": 16, \"height\": 16, \"border\": 4}}}");
        write(BROKEN, "{\"gui\": {\"scaling\": {\"type\": \"spiral\"}}}");
        write("assets/uitest/models/item/gem.json", "{\"textures\": {\"t\": \"minecraft:blocks/stone\"}, \"elements\": [{\"from\": [0, 0, 8],"
                + " \"to\": [16, 16, 8], \"faces\": {\"south\": {\"uv\": [0, 0, 16, 16], \"texture\": \"#t\"}}}]}");
        // The metadata section is registered on the serializer held in this private Minecraft
        // field, and the reload runs only after that.
        Field serializer = Minecraft.class.getDeclaredField("field_110452_an");
        serializer.setAccessible(true);
        TextureStretchingMetadata.registerSection((IMetadataSerializer) serializer.get(mc));
        mc.func_110436_a();
    }

    private static void write(ResourceLocation texture, String mcmeta) throws IOException {
        // Maps a texture to the .mcmeta beside it, e.g. TILED becomes
        // assets/uitest/textures/gui/tiled.png.mcmeta.
        write("assets/uitest/" + texture.func_110623_a() + ".mcmeta", mcmeta);
    }

    private static void write(String path, String text) throws IOException {
        File file = new File(pack, path);
        // Creates missing folders and overwrites any earlier file, which lets a test rewrite
        // BROKEN.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void clear() {
        // The cache is cleared so metadata cached by one test cannot carry into the next.
        TextureStretchingMetadata.clearCache();
        drawn.clear();
    }

    /** Each quad drawn as {x1, y1, x2, y2, u0, v0, u1, v1}. */
    private List<double[]> quads() {
        List<double[]> quads = new ArrayList<>();
        // Vertices come in groups of four, and a trailing group that is not complete is skipped.
        // In each group, vertex 3 gives the low corner and vertex 1 the high corner, each read as
        // x, y at 0 and 1 and u, v at 3 and 4. The list is then cleared.
        for (int i = 0; i + 3 < drawn.size(); i += 4) {
            double[] low = drawn.get(i + 3);
            double[] high = drawn.get(i + 1);
            quads.add(new double[] {low[0], low[1], high[0], high[1], low[3], low[4], high[3], high[4]});
        }
        drawn.clear();
        return quads;
    }

    @Test
    public void toastIconsDrawItemsByTheirRendererAndTexturesByTheirScaling() {
        GuiGraphicsExtractor graphics = GuiGraphicsExtractor.getInstance();
        // The icon quad comes out in 16-pixel item units at 0, 0, not at the toast's 3, 4, and it
        // uses the stick icon's own UVs.
        new ItemToastIcon(new ItemStack(Items.field_151055_y)).render(graphics, 3, 4, 24);
        IIcon stick = Items.field_151055_y.func_77618_c(0, 0);
        assertArrayEquals(new double[] {0, 0, 16, 16, stick.func_94209_e(), stick.func_94206_g(), stick.func_94212_f(), stick.func_94210_h()},
                quads().get(0), 1e-6);

        // An item with a JSON model draws the model's quads (model units) instead of the icon.
        ModelRegistry.putItemModel(Items.field_151045_i, "uitest:item/gem");
        new ItemToastIcon(new ItemStack(Items.field_151045_i)).render(graphics, 3, 4, 24);
        // The model has one south face at z 8 of 16, so four vertices are drawn, each at z 8 / 16
        // = 0.5.
        assertEquals(4, drawn.size());
        for (double[] vertex : drawn) {
            assertEquals(0.5, vertex[2], 1e-6);
        }
        drawn.clear();

        List<RenderPhase> phases = new ArrayList<>();
        // The provider handles only the GUI phase. It is called once with that phase and draws no
        // quads of its own.
        SpecialRenderRegistry.registerItem(Items.field_151034_e, new IItemRenderSpecialProvider() {
            @Override
            public boolean handles(RenderPhase phase) {
                return phase == RenderPhase.GUI;
            }

            @Override
            public void renderItem(ItemStack stack, RenderPhase phase, javax.vecmath.Matrix4d transform) {
                phases.add(phase);
            }
        });
        new ItemToastIcon(new ItemStack(Items.field_151034_e)).render(graphics, 3, 4, 24);
        assertEquals(1, phases.size());
        assertTrue(quads().isEmpty());

        // A grey fill is drawn and discarded first, showing that the texture quad that follows is
        // still drawn in opaque white.
        graphics.fill(0, 0, 1, 1, 0xFF808080);
        drawn.clear();
        new TextureToastIcon(PLAIN).render(graphics, 10, 20, 32);
        assertEquals(PLAIN, mc.func_110434_K().bound);
        assertEquals(0xFFFFFFFFL, (long) drawn.get(0)[5]);
        assertArrayEquals(new double[] {10, 20, 42, 52, 0, 0, 1, 1}, quads().get(0), 1e-6);
        // Whole 16-pixel tiles from the top left; the last row and column are cut.
        new TextureToastIcon(TILED).render(graphics, 10, 20, 24);
        List<double[]> tiles = quads();
        assertEquals(4, tiles.size());
        assertArrayEquals(new double[] {26, 36, 34, 44, 0, 0, 0.5, 0.5}, tiles.get(3), 1e-6);
        // A 4-pixel border on 16 gives UVs of 0.25 and 0.75. The centre slice spans 14 to 38, four
        // in from each edge of 10..42.
        new TextureToastIcon(SLICED).render(graphics, 10, 20, 32);
        List<double[]> slices = quads();
        assertEquals(9, slices.size());
        assertArrayEquals(new double[] {14, 24, 38, 48, 0.25, 0.25, 0.75, 0.75}, slices.get(4), 1e-6);
    }

    @Test
    public void narrowSlicesDropTheirMiddle() {
        // A width of 6 is narrower than the two 4-pixel borders. The middle column is dropped and
        // each side gets 3 pixels, leaving 3 rows × 2 columns = 6 quads, with each side's corner
        // still using its own border UVs.
        TextureStretching.drawStatic(SLICED, 0, 0, 6, 40, 16, 16);
        List<double[]> slices = quads();
        assertEquals(6, slices.size());
        assertArrayEquals(new double[] {0, 0, 3, 4, 0, 0, 0.25, 0.25}, slices.get(0), 1e-6);
        assertArrayEquals(new double[] {3, 0, 6, 4, 0.75, 0, 1, 0.25}, slices.get(1), 1e-6);
    }

    @Test
    public void brokenMetadataStretchesUntilTheCacheIsCleared() throws IOException {
        // The unknown type stretches the whole texture over 32 × 32 as one quad.
        TextureStretching.drawStatic(BROKEN, 0, 0, 32, 32, 16, 16);
        assertArrayEquals(new double[] {0, 0, 32, 32, 0, 0, 1, 1}, quads().get(0), 1e-6);
        write(BROKEN, "{\"gui\": {\"scaling\": {\"type\": \"tile\"}}}");
        mc.func_110436_a();
        // The reload alone still gives one quad, because the cached result for BROKEN is kept.
        // Only after the cache is cleared does the tile type apply.
        TextureStretching.drawStatic(BROKEN, 0, 0, 32, 32, 16, 16);
        assertEquals(1, quads().size());
        TextureStretchingMetadata.clearCache();
        TextureStretching.drawStatic(BROKEN, 0, 0, 32, 32, 16, 16);
        // With no tile size in the section, the texture size passed in, 16, is used, so 32 / 16
        // gives 2 × 2 = 4 tiles.
        assertEquals(4, quads().size());
        // A tile of no size draws nothing (rather than looping for ever).
        TextureStretching.drawStatic(BROKEN, 0, 0, 32, 32, 0, 0);
        assertTrue(quads().isEmpty());
    }
}
