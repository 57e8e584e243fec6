/*
 * Checks the rules behind item texturing on a client booted once over a temporary resource pack.
 * It covers how texture keys map into the block and item atlases, how TextureLocation falls back
 * when no sprite exists, and how model textures are gathered through parents. It also checks which
 * Forge render types reach a special renderer and what tint a stack gets without a usable colour.
 * The static locations are built when the class loads, before boot, so they exist at the stitch.
 * The write and frame helpers come from ItemRenderingTest.
 */
package lornevik.dfcdvadstf.catframe.model.render;

import static lornevik.dfcdvadstf.catframe.model.render.ItemRenderingTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;

import lornevik.dfcdvadstf.catframe.model.VanillaTextureTracker;
import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.IItemRenderSpecialProvider;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.SpecialRenderRegistry;
import lornevik.dfcdvadstf.catframe.model.render.extension.tint.TintRegistry;
import lornevik.dfcdvadstf.catframe.model.state.item.tint.DyeTint;
import lornevik.dfcdvadstf.catframe.model.state.item.tint.FireworkTint;
import lornevik.dfcdvadstf.catframe.resources.TextureLocation;
import lornevik.dfcdvadstf.catframe.resources.atlas.Sprite;
import lornevik.dfcdvadstf.catframe.ui.UiTextureAtlasManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.client.IItemRenderer.ItemRenderType;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Texture keys and atlases, the TextureLocation fallbacks, model textures through parents,
 * the render-type mapping and the tint fallbacks.
 */
public class ItemRenderingRulesTest {

    /**
     * Created once before boot and removed after the last test; its root is the game directory
     * that holds resourcepacks/test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * WHEEL is expected only in the block atlas, as catframe:cf_wheel. GUI_ONLY and ICON are
     * expected in no atlas. BOTH's path is also named by model cf_a, so a block icon of that name
     * exists.
     */
    static final TextureLocation WHEEL = TextureLocation.set("catframe", "blocks/cf_wheel").build();
    static final TextureLocation GUI_ONLY = TextureLocation.set("catframe", "gui/cf_x").build();
    static final TextureLocation ICON = TextureLocation.set("catframe", "icons/cf_y").build();
    static final TextureLocation BOTH = TextureLocation.set("catframe", "gui/cf_both").build();
    /**
     * Set by boot and shared by every test in the class.
     */
    static Minecraft mc;
    static TextureMap blocks;
    static TextureMap items;

    @BeforeClass
    public static void boot() throws IOException {
        File pack = new File(tmp.getRoot(), "resourcepacks/test");
        write(pack, "pack.mcmeta", "{\"pack\":{\"pack_format\":1,\"description\":\"test\"}}");
        // cobblestone leads to cf_a, whose parent cf_b names cf_a again, so the parent walk meets
        // a cycle. dirt leads to cf_broken, whose JSON is cut short.
        write(pack, "assets/minecraft/blockstates/cobblestone.json", "{\"variants\":{\"normal\":{\"model\":\"block/cf_a\"}}}");
        write(pack, "assets/minecraft/blockstates/dirt.json", "{\"variants\":{\"normal\":{\"model\":\"block/cf_broken\"}}}");
        // "#all" is a reference, not a texture, and must not be stitched. The gui entry is what
        // puts catframe:gui/cf_both into the block atlas.
        write(pack, "assets/minecraft/models/block/cf_a.json", "{\"parent\":\"block/cf_b\",\"textures\":{"
                + "\"all\":\"catframe:blocks/cf_a_tex\",\"side\":\"#all\",\"gui\":\"catframe:gui/cf_both\"}}");
        write(pack, "assets/minecraft/models/block/cf_b.json",
                "{\"parent\":\"block/cf_a\",\"textures\":{\"x\":\"catframe:items/cf_b_item\"}}");
        write(pack, "assets/minecraft/models/block/cf_broken.json", "{\"textures\":");
        // A .png holding text, so findSprite for it is expected to report a missing sprite.
        write(pack, "assets/catframe/textures/gui/cf_text.png", "not an image");
        // A blocks/ texture without a domain, named by an item model; it is expected in the block
        // atlas as cf_stick_tex.
        write(pack, "assets/minecraft/models/item/stick.json", "{\"textures\":{\"all\":\"blocks/cf_stick_tex\"}}");
        // One north face with tintindex 0 on an item texture, which gives 4 vertices when framed.
        write(pack, "assets/minecraft/models/item/apple.json", "{\"textures\":{\"x\":\"catframe:items/cf_apple\"},"
                + "\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{\"north\":{\"texture\":\"#x\",\"tintindex\":0}}}]}");
        mc = Minecraft.boot(tmp.getRoot());
        blocks = mc.func_147117_R();
        items = (TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110576_c);
    }

    @Test
    public void vanillaKeysDropTheAtlasPrefixAndRefuseTheOtherAtlas() {
        // With false the block/ prefix is dropped; with true the item/ prefix is dropped. icons/
        // has neither prefix and is kept whole. items/ under false belongs to the other atlas, so
        // null comes back.
        assertEquals("sub/x", VanillaTextureTracker.toVanillaKey("block/sub/x", false));
        assertEquals("catframe:cog", VanillaTextureTracker.toVanillaKey("catframe:item/cog", true));
        assertEquals("catframe:icons/y", VanillaTextureTracker.toVanillaKey("catframe:icons/y", true));
        assertNull(VanillaTextureTracker.toVanillaKey("catframe:items/cog", false));
    }

    @Test
    public void definedLocationsGoOnlyIntoTheAtlasTheirIdNames() {
        TextureMap[] atlases = {blocks, items};
        // The blocks/ path prefix is dropped in the key, and the sprite is absent from the item
        // atlas.
        assertNotSame(missing(blocks), blocks.func_110572_b("catframe:cf_wheel"));
        assertSame(missing(items), items.func_110572_b("catframe:cf_wheel"));
        // A gui/ path is stitched into neither atlas.
        for (TextureMap atlas : atlases) {
            assertSame(missing(atlas), atlas.func_110572_b("catframe:gui/cf_x"));
        }
    }

    @Test
    public void locationsFallBackToVanillaThenPlaceholderThenMissingIcon() {
        // A vanilla icon of the same name beats the UI placeholder.
        assertSame(blocks.func_110572_b("catframe:gui/cf_both"), BOTH.current());
        // No atlas holds gui/cf_x, so the UI placeholder is used: a Sprite that reports missing
        // and is expected to be 16 wide.
        Sprite placeholder = (Sprite) GUI_ONLY.current();
        assertTrue(placeholder.isMissing());
        assertEquals(16, GUI_ONLY.func_94211_a());
        // The file exists but can't be read as an image, so lookup still reports missing.
        assertTrue(UiTextureAtlasManager.findSprite("catframe:gui/cf_text").isMissing());
        // An icons/ path with no vanilla icon and no UI placeholder ends at the block atlas's
        // missing icon.
        assertSame(missing(blocks), ICON.current());
        // Built after the stitch, so in no atlas: the item atlas's missing icon.
        assertSame(missing(items), TextureLocation.set("catframe", "items/cf_late").build().current());
        // The same late location gives no model icon at all.
        assertNull(TextureLocation.set("catframe", "items/cf_late").build().currentModelIcon());
    }

    @Test
    public void modelTexturesFollowParentsIntoTheirAtlasSkippingReferencesCyclesAndBrokenModels() {
        // Reached from the cobblestone blockstate through cf_a.
        assertNotSame(missing(blocks), blocks.func_110572_b("catframe:cf_a_tex"));
        // Reached only through cf_a's parent cf_b; the cycle back to cf_a is walked without
        // looping.
        assertNotSame(missing(items), items.func_110572_b("catframe:cf_b_item"));
        // An item model's block texture goes into the block atlas.
        assertNotSame(missing(blocks), blocks.func_110572_b("cf_stick_tex"));
        assertSame(missing(items), items.func_110572_b("cf_stick_tex"));
        // The "#all" reference in cf_a is not stitched as a texture.
        assertSame(missing(blocks), blocks.func_110572_b("#all"));
    }

    @Test
    public void frameDrawsEachQuadOnItsAtlasWhiteWithoutTint() {
        // Each vertex the Tessellator records is a double array; index 5 holds the colour.
        Tessellator t = Tessellator.field_78398_a;
        int before = t.drawn.size();
        assertTrue(ItemRenderingTest.frame(new ItemStack(Items.field_151034_e)));
        assertEquals(TextureMap.field_110576_c, mc.func_110434_K().bound);
        // Apple's single face adds exactly 4 vertices; counting from before keeps earlier draws
        // out of the check.
        assertEquals(before + 4, t.drawn.size());
        // Opaque white, even though the face has tintindex 0.
        assertEquals(0xFFFFFFFFL, (long) t.drawn.get(before)[5]);
    }

    @Test
    public void renderTypesMapToPhasesAndMapsAreNeverHandled() {
        List<RenderPhase> phases = new ArrayList<>();
        ItemStack coal = new ItemStack(Items.field_151044_h);
        // Handles every phase and records each phase it is asked to draw, so only handleRenderType
        // filters.
        SpecialRenderRegistry.registerItem(coal.func_77973_b(), new IItemRenderSpecialProvider() {
            public boolean handles(RenderPhase phase) {
                return true;
            }

            public void renderItem(ItemStack stack, RenderPhase phase, Matrix4d transform) {
                phases.add(phase);
            }
        });
        // values() runs in declaration order. ENTITY, EQUIPPED, EQUIPPED_FIRST_PERSON and
        // INVENTORY give the four phases, and FIRST_PERSON_MAP is never handled.
        for (ItemRenderType type : ItemRenderType.values()) {
            if (RenderJsonItemModel.INSTANCE.handleRenderType(coal, type)) {
                RenderJsonItemModel.INSTANCE.renderItem(type, coal);
            }
        }
        assertEquals("[GROUND, THIRD_PERSON, FIRST_PERSON, GUI]", phases.toString());
    }

    @Test
    public void tintsFallBackWhenTheStackHoldsNoUsableColour() {
        // Tint index -1 gets white, 0xFFFFFF, rather than the foliage colour.
        ItemStack leaves = new ItemStack(Blocks.field_150362_t, 1, 1);
        assertEquals(0xFFFFFF, TintRegistry.getTint(leaves, -1));

        ItemStack helmet = new ItemStack(Items.field_151024_Q);
        helmet.func_77982_d(new NBTTagCompound());
        // "display" is an int, not a compound, so DyeTint uses its constructor default,
        // 0xFF102030. It returns that as 0x102030, with the top byte dropped.
        helmet.func_77978_p().func_74768_a("display", 5);
        assertEquals(0x102030, new DyeTint(0xFF102030).compute(helmet, RenderPhase.GUI));

        ItemStack charge = new ItemStack(Items.field_151154_bQ);
        NBTTagCompound explosion = new NBTTagCompound();
        // A single colour 0xFF123456 is returned without its top byte, as 0x123456.
        explosion.func_74783_a("Colors", new int[]{0xFF123456});
        charge.func_77982_d(new NBTTagCompound());
        charge.func_77978_p().func_74782_a("Explosion", explosion);
        assertEquals(0x123456, new FireworkTint().compute(charge, RenderPhase.GUI));
    }

    /**
     * The "missingno" sprite, compared with assertSame, so each lookup is expected to return the
     * same instance.
     */
    static Object missing(TextureMap atlas) {
        return atlas.func_110572_b("missingno");
    }
}
