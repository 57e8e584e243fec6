/*
 * Tests item rendering end to end on a client booted once over a temporary resource pack. Tint
 * providers read colours from stack NBT, the dye serializer writes and reads them, and a
 * registered special renderer receives phases. The Forge item-in-frame event draws JSON models,
 * and the stitch places textures into the atlases. Draws are observed through the Tessellator's
 * drawn vertex list and the texture manager's bound field, counted from the size before each call.
 * The write, png and frame helpers are also used by ItemRenderingRulesTest.
 */
package lornevik.dfcdvadstf.catframe.model.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.vecmath.Matrix4d;

import lornevik.dfcdvadstf.catframe.core.component.predicates.DyedItemColor;
import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.IItemRenderSpecialProvider;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.SpecialRenderRegistry;
import lornevik.dfcdvadstf.catframe.model.render.extension.tint.TintRegistry;
import lornevik.dfcdvadstf.catframe.model.state.item.tint.CustomModelDataTint;
import lornevik.dfcdvadstf.catframe.model.state.item.tint.DyeTint;
import lornevik.dfcdvadstf.catframe.model.state.item.tint.FireworkTint;
import lornevik.dfcdvadstf.catframe.model.state.item.tint.PotionTint;
import lornevik.dfcdvadstf.catframe.resources.TextureLocation;
import lornevik.dfcdvadstf.catframe.resources.atlas.Sprite;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionHelper;
import net.minecraft.world.ColorizerFoliage;
import net.minecraftforge.client.IItemRenderer.ItemRenderType;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.RenderItemInFrameEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tints, the dye serializer, special renderers, items in frames and the textures at stitch, on a
 * client booted with a resource pack of block and item models.
 */
public class ItemRenderingTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** Built before the boot, so the first stitch registers them. */
    static final TextureLocation COG = TextureLocation.set("catframe", "items/cf_cog").build();
    /**
     * Its 64x32 PNG is written by boot, so it resolves to a real Sprite of that size.
     */
    static final TextureLocation PANEL = TextureLocation.set("catframe", "gui/cf_panel").build();
    /**
     * Set by boot and shared by all tests in the class.
     */
    static Minecraft mc;

    @BeforeClass
    public static void boot() throws IOException {
        File pack = new File(tmp.getRoot(), "resourcepacks/test");
        write(pack, "pack.mcmeta", "{\"pack\":{\"pack_format\":1,\"description\":\"test\"}}");
        // stone leads to cf_stone, whose parent cf_cube has one north face with tintindex 0
        // textured by #all.
        write(pack, "assets/minecraft/blockstates/stone.json", "{\"variants\":{\"normal\":{\"model\":\"block/cf_stone\"}}}");
        write(pack, "assets/minecraft/models/block/cf_cube.json", "{\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],"
                + "\"faces\":{\"north\":{\"texture\":\"#all\",\"tintindex\":0}}}]}");
        write(pack, "assets/minecraft/models/block/cf_stone.json",
                "{\"parent\":\"block/cf_cube\",\"textures\":{\"all\":\"blocks/cf_stone\"}}");
        // Gives the leaves block item a tinted cube with oak leaves, which is drawn in a frame
        // with 4 vertices.
        write(pack, "assets/minecraft/models/item/leaves.json",
                "{\"parent\":\"block/cf_cube\",\"textures\":{\"all\":\"blocks/leaves_oak\"}}");
        // filled_map also gets a model, yet framing a filled map is still expected to go
        // unhandled.
        write(pack, "assets/minecraft/models/item/filled_map.json",
                "{\"parent\":\"block/cf_cube\",\"textures\":{\"all\":\"blocks/leaves_oak\"}}");
        // A 32x32 image, so the stitched cf_stone sprite is expected to be 32 wide.
        png(pack, "assets/minecraft/textures/blocks/cf_stone.png", 32, 32);
        png(pack, "assets/catframe/textures/gui/cf_panel.png", 64, 32);
        mc = Minecraft.boot(tmp.getRoot());
    }

    /**
     * Creates missing parent folders, then writes the text as UTF-8, replacing any file already
     * there.
     */
    static void write(File root, String path, String text) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A new ARGB image starts all zero, so the PNG is fully transparent, w by h pixels.
     */
    static void png(File root, String path, int w, int h) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", f);
    }

    /**
     * The item atlas, looked up from the texture manager on each call.
     */
    static TextureMap items() {
        return (TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110576_c);
    }

    @Test
    public void tintsReadTheStackAndTheLeavesTintIsRegisteredAtStart() {
        ItemStack helmet = new ItemStack(Items.field_151024_Q);
        // With no NBT, DyeTint falls back to DEFAULT_LEATHER_COLOR.
        assertEquals(DyeTint.DEFAULT_LEATHER_COLOR, new DyeTint().compute(helmet, RenderPhase.GUI));
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagCompound cmd = new NBTTagCompound();
        // The index 1 entry 0xFF223344 gives 0x223344, without alpha. Index 2 is past the end, so
        // white, 0xFFFFFF, is expected.
        cmd.func_74783_a("colors", new int[]{0x111111, 0xFF223344});
        tag.func_74782_a("CustomModelData", cmd);
        helmet.func_77982_d(tag);
        // Written into the tag after it is set on the helmet; the next line expects DyeTint to see
        // 0x123456.
        DyedItemColor.SERIALIZER.write(tag, new DyedItemColor(0x123456));
        assertEquals(0x123456, new DyeTint().compute(helmet, RenderPhase.GUI));
        assertEquals(0x223344, new CustomModelDataTint(1).compute(helmet, RenderPhase.GUI));
        assertEquals(0xFFFFFF, new CustomModelDataTint(2).compute(helmet, RenderPhase.GUI));

        ItemStack charge = new ItemStack(Items.field_151154_bQ);
        // A charge without NBT gets DEFAULT_COLOR.
        assertEquals(FireworkTint.DEFAULT_COLOR, new FireworkTint().compute(charge, RenderPhase.GUI));
        NBTTagCompound explosion = new NBTTagCompound();
        // Expected result is the channel average, truncated: red (255+0)/2=127=0x7F, green 0, blue
        // (0+255)/2=0x7F, giving 0x7F007F.
        explosion.func_74783_a("Colors", new int[]{0xFF0000, 0x0000FF});
        charge.func_77982_d(new NBTTagCompound());
        charge.func_77978_p().func_74782_a("Explosion", explosion);
        assertEquals(0x7F007F, new FireworkTint().compute(charge, RenderPhase.GUI));

        // Damage 5 is compared with PotionHelper's colour for 5, with the top byte masked off.
        assertEquals(PotionHelper.func_77915_a(5, false) & 0xFFFFFF,
                new PotionTint().compute(new ItemStack(Items.field_151068_bn, 1, 5), RenderPhase.GUI));

        // The tints registered at start give different foliage colours per block and metadata at
        // tint index 0.
        assertEquals(ColorizerFoliage.func_77466_a(), TintRegistry.getTint(new ItemStack(Blocks.field_150362_t, 1, 1), 0));
        assertEquals(ColorizerFoliage.func_77469_b(), TintRegistry.getTint(new ItemStack(Blocks.field_150362_t, 1, 6), 0));
        assertEquals(ColorizerFoliage.func_77468_c(), TintRegistry.getTint(new ItemStack(Blocks.field_150361_u, 1, 1), 0));
    }

    @Test
    public void dyeSerializerWritesAndReadsDisplayColourKeepingOtherEntries() {
        NBTTagCompound tag = new NBTTagCompound();
        // An empty tag, and then a display compound without a colour, both read as null.
        assertNull(DyedItemColor.SERIALIZER.read(tag));
        NBTTagCompound display = new NBTTagCompound();
        display.func_74768_a("other", 7);
        tag.func_74782_a("display", display);
        assertNull(DyedItemColor.SERIALIZER.read(tag));
        DyedItemColor.SERIALIZER.write(tag, new DyedItemColor(0xABCDEF));
        assertEquals(new DyedItemColor(0xABCDEF), DyedItemColor.SERIALIZER.read(tag));
        // The write keeps the unrelated "other" entry in the display compound.
        assertEquals(7, tag.func_74775_l("display").func_74762_e("other"));
    }

    @Test
    public void specialProviderGetsTheRenderTypesItHandlesAsPhases() {
        List<RenderPhase> drawn = new ArrayList<>();
        ItemStack apple = new ItemStack(Items.field_151034_e);
        // Declines GROUND, so no renderer exists for the ENTITY type but one exists for INVENTORY.
        SpecialRenderRegistry.registerItem(apple.func_77973_b(), new IItemRenderSpecialProvider() {
            public boolean handles(RenderPhase phase) {
                return phase != RenderPhase.GROUND;
            }

            public void renderItem(ItemStack stack, RenderPhase phase, Matrix4d transform) {
                drawn.add(phase);
            }
        });
        assertSame(RenderJsonItemModel.INSTANCE, MinecraftForgeClient.getItemRenderer(apple, ItemRenderType.INVENTORY));
        assertNull(MinecraftForgeClient.getItemRenderer(apple, ItemRenderType.ENTITY));
        int before = Tessellator.field_78398_a.drawn.size();
        // Draws the apple in the GUI at 0,0. The provider draws in place of the model, so no
        // vertices are added and one GUI phase is recorded.
        RenderItem.getInstance().func_82406_b(mc.field_71466_p, mc.func_110434_K(), apple, 0, 0);
        assertEquals(before, Tessellator.field_78398_a.drawn.size());
        assertEquals(1, drawn.size());
        assertEquals(RenderPhase.GUI, drawn.get(0));

        // Once the provider is removed, INVENTORY no longer finds the JSON model renderer.
        SpecialRenderRegistry.unregisterItem(apple.func_77973_b());
        assertNull(MinecraftForgeClient.getItemRenderer(apple, ItemRenderType.INVENTORY));
    }

    @Test
    public void framedItemWithJsonModelIsDrawnTintedAndVanillaSkipped() {
        Tessellator t = Tessellator.field_78398_a;
        int before = t.drawn.size();
        // The event is cancelled, so post returns true and vanilla drawing is skipped.
        assertTrue(frame(new ItemStack(Blocks.field_150362_t, 1, 1)));
        assertEquals(before + 4, t.drawn.size());
        TextureAtlasSprite oak = mc.func_147117_R().func_110572_b("leaves_oak");
        // The face spans the whole sprite, in the spruce colour.
        double[] uv = {1, 0, 1, 0};
        for (double[] vertex : t.drawn.subList(before, before + 4)) {
            assertEquals(0xFF000000L | ColorizerFoliage.func_77466_a(), (long) vertex[5]);
            uv = new double[]{Math.min(uv[0], vertex[3]), Math.max(uv[1], vertex[3]),
                    Math.min(uv[2], vertex[4]), Math.max(uv[3], vertex[4])};
        }
        assertEquals(oak.func_94209_e(), uv[0], 1e-6);
        assertEquals(oak.func_94212_f(), uv[1], 1e-6);
        assertEquals(oak.func_94206_g(), uv[2], 1e-6);
        assertEquals(oak.func_94210_h(), uv[3], 1e-6);
        // Leaves draw on the block atlas, unlike apple's item texture.
        assertEquals(TextureMap.field_110575_b, mc.func_110434_K().bound);

        // Neither the filled map nor the stick cancels the event, and neither adds vertices.
        assertFalse(frame(new ItemStack(Items.field_151098_aY)));
        assertFalse(frame(new ItemStack(Items.field_151055_y)));
        assertEquals(before + 4, t.drawn.size());
    }

    static boolean frame(ItemStack stack) {
        // A frame with a null world holding the stack. The return is whether the frame event was
        // cancelled, meaning the model renderer drew it.
        EntityItemFrame frame = new EntityItemFrame(null);
        frame.func_82334_a(stack);
        return MinecraftForge.EVENT_BUS.post(new RenderItemInFrameEvent(frame));
    }

    @Test
    public void modelLeavesAndDefinedTexturesAreStitchedAndTextureLocationsFollowThem() {
        TextureAtlasSprite missing = mc.func_147117_R().func_110572_b("missingno");
        TextureAtlasSprite stone = mc.func_147117_R().func_110572_b("cf_stone");
        assertEquals(32, stone.func_94211_a());
        // Both jungle leaves textures are expected in the block atlas, though no model in this
        // pack names them.
        for (String leaves : new String[]{"leaves_jungle", "leaves_jungle_opaque"}) {
            assertTrue(mc.func_147117_R().func_110572_b(leaves) != missing);
        }

        // COG's items/ path is stitched into the item atlas as catframe:cf_cog. COG.current()
        // returns that same sprite, with matching u values.
        TextureAtlasSprite cog = items().func_110572_b("catframe:cf_cog");
        assertSame(cog, COG.current());
        assertEquals(cog.func_94212_f(), COG.func_94212_f(), 0f);
        assertEquals(cog.func_94207_b(8), COG.func_94207_b(8), 0f);

        // The UI sprite keeps the PNG's size, 64x32, and the full catframe:gui/cf_panel name.
        Sprite panel = (Sprite) PANEL.current();
        assertFalse(panel.isMissing());
        assertEquals(64, PANEL.func_94211_a());
        assertEquals(32, PANEL.func_94216_b());
        assertEquals("catframe:gui/cf_panel", PANEL.func_94215_i());
    }
}
