package lornevik.dfcdvadstf.catframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import lornevik.dfcdvadstf.catframe.model.impl.ModernItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 3, job 2: the plush items, registered by the mod's start and stitched by the client. */
public class PlushItemsTest {

    /**
     * One folder for the class, since the client boots once and both tests share it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static TextureMap items;

    @BeforeClass
    public static void boot() {
        Minecraft mc = Minecraft.boot(tmp.getRoot());
        items = (TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110576_c);
    }

    @Test
    public void plushItemsAreRegisteredWithTheirIcon() {
        String[][] plushes = {{"bingo", "Bingo Plushy"}, {"bluey", "Bluey Plushy"}};
        for (String[] plush : plushes) {
            // Registry names follow catframe:<id>_plushy, and display names come from the second
            // column.
            Item item = (Item) Item.field_150901_e.func_82594_a("catframe:" + plush[0] + "_plushy");
            assertEquals(1, item.func_77639_j());
            assertSame(CreativeTabs.field_78026_f, item.func_77640_w());
            assertEquals(plush[1], new ItemStack(item).func_82833_r());
            String icon = "catframe:" + plush[0] + "_pixelized_inventory";
            assertEquals(icon, item.func_77617_a(0).func_94215_i());
            // The icon must be the very sprite stitched into the item map, not a separate one with
            // the same name.
            assertSame(items.func_110572_b(icon), item.func_77617_a(0));
            assertFalse(item.func_77623_v());
        }
    }

    @Test
    public void severalLayersDrawOnePassEach() {
        // Two layer names: after func_94581_a, pass 0 shows the first and pass 1 the second.
        ModernItem item = new ModernItem(16).setLayerTextureNames("catframe:base", "catframe:overlay");
        item.func_94581_a(items);
        assertTrue(item.func_77623_v());
        assertEquals(2, item.getRenderPasses(0));
        assertEquals("catframe:base", item.func_77617_a(0).func_94215_i());
        assertEquals("catframe:overlay", item.func_77618_c(0, 1).func_94215_i());
    }
}
