/*
 * Writes a world pack named food with one item tag and eight recipe files, starts a PackServer,
 * and checks what lands in the host's crafting and furnace lists. The good shaped and shapeless
 * recipes must match by slot, tag and meta, and the two smelting recipes must give their outputs
 * and experience. Each of the four bad files must instead become a problem tied to its pack and
 * path. The craft, describe and smelt helpers turn results into "id xcount" text so assertions
 * compare strings. The static server is assigned by the test before any helper runs, since craft
 * needs its world.
 */
package lornevik.dfcdvadstf.catframe.datapack;

import static lornevik.dfcdvadstf.catframe.datapack.PackServer.assertLines;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.pack;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;

import org.junit.Test;

/** Pack recipes in the host's crafting and furnace lists, with tag ingredients. */
public class DataPackRecipesTest {

    /**
     * Assigned at the top of the test; craft reads the world from it, so calling a helper earlier
     * would fail.
     */
    private static PackServer s;

    /** Crafts a 3x3 grid given as (slot, item, meta) triples; null when nothing matches. */
    private static String craft(Object... slots) {
        InventoryCrafting grid = new InventoryCrafting(3, 3);
        // Only whole triples are placed: with seven arguments i takes 0 and 3, and the seventh
        // argument is dropped because 6 + 2 is not below 7.
        for (int i = 0; i + 2 < slots.length; i += 3) {
            grid.func_70299_a((Integer) slots[i], new ItemStack((Item) slots[i + 1], 1, (Integer) slots[i + 2]));
        }
        // A grid that no recipe matches gives null, and describe passes that null through.
        ItemStack out = CraftingManager.func_77594_a().func_82787_a(grid, s.server.func_130014_f_());
        return describe(out);
    }

    private static String describe(ItemStack stack) {
        // Registry name, " x", then stack size, e.g. "minecraft:stick x4".
        return stack == null ? null
                : Item.field_150901_e.func_148750_c(stack.func_77973_b()) + " x" + stack.field_77994_a;
    }

    private static String smelt(Item item, int meta) {
        ItemStack out = FurnaceRecipes.func_77602_a().func_151395_a(new ItemStack(item, 1, meta));
        // The furnace is asked a second time for the experience of the output stack, so a gem
        // gives "minecraft:iron_ingot x1 0.5".
        return out == null ? null : describe(out) + " " + FurnaceRecipes.func_77602_a().func_151398_b(out);
    }

    @Test
    public void recipesLoadMatchTagsReportBrokenFilesAndFollowThePack() throws Exception {
        s = new PackServer();
        String r = "data/test/recipes/";
        // Under world/datapacks the pack is in the world tier. The shaped key uses data -1 for the
        // dye, which the assertions below treat as any meta. The last four files are malformed or
        // name an unknown type, key or item on purpose.
        File food = pack(new File(s.gameDir, "world/datapacks/food"),
                "data/test/tags/items/gems.json", "{'values':['minecraft:diamond','minecraft:coal']}",
                r + "rod.json", "{'type':'minecraft:shaped','pattern':['# ',' s'],'key':{'#':'#test:gems',"
                        + "'s':{'item':'minecraft:dye','data':-1}},'result':{'item':'minecraft:stick','count':4}}",
                r + "apple.json", "{'type':'shapeless','ingredients':['minecraft:coal',{'tag':'test:gems'},"
                        + "{'item':'minecraft:dye','data':4}],'result':'minecraft:apple'}",
                r + "gem_smelt.json", "{'type':'smelting','input':'#test:gems','result':'iron_ingot','experience':0.5}",
                r + "dye_smelt.json", "{'type':'smelting','input':{'item':'minecraft:dye','data':3},"
                        + "'result':{'item':'gold_ingot','count':2},'xp':0.25}",
                r + "broken.json", "{'type':",
                r + "brew.json", "{'type':'brewing','result':'minecraft:apple'}",
                r + "nokey.json", "{'pattern':['X'],'key':{},'result':'minecraft:apple'}",
                r + "ruby.json", "{'type':'shapeless','ingredients':['minecraft:ruby'],'result':'minecraft:apple'}");
        // Starting the server loads the pack, so every assertion below depends on this call.
        s.start();

        // Only rod and apple count here; the smelting files feed the furnace, and the bad files
        // add nothing.
        assertEquals(2, CraftingManager.func_77594_a().func_77592_b().size());
        // Shaped: anywhere in the grid, mirrored too, any gem and any dye; nothing else in the grid.
        assertEquals("minecraft:stick x4", craft(4, Items.field_151045_i, 0, 8, Items.field_151100_aR, 9));
        // Slot = row * 3 + column. Slots 4 and 8 are (1,1) and (2,2), the pattern shifted by one.
        // Slots 1 and 3 are (0,1) and (1,0), its mirror, and the dye meta 0 still matches the -1
        // data.
        assertEquals("minecraft:stick x4", craft(1, Items.field_151044_h, 0, 3, Items.field_151100_aR, 0));
        // An item outside #test:gems does not fill '#'.
        assertNull(craft(4, Items.field_151042_j, 0, 8, Items.field_151100_aR, 0));
        // A third stack in slot 0 makes the grid fail to match.
        assertNull(craft(4, Items.field_151045_i, 0, 8, Items.field_151100_aR, 0, 0, Items.field_151044_h, 0));
        // Shapeless: the three stacks in any slots, the dye with its meta.
        assertEquals("minecraft:apple x1", craft(8, Items.field_151100_aR, 4, 0, Items.field_151045_i, 0,
                3, Items.field_151044_h, 0));
        // The shapeless dye entry pins data 4, so meta 5 fails.
        assertNull(craft(8, Items.field_151100_aR, 5, 0, Items.field_151045_i, 0, 3, Items.field_151044_h, 0));
        // Two of the three ingredients are not enough.
        assertNull(craft(0, Items.field_151045_i, 0, 3, Items.field_151044_h, 0));
        // The tag input matches the gem at any meta, here 7.
        assertEquals("minecraft:iron_ingot x1 0.5", smelt(Items.field_151045_i, 7));
        assertEquals("minecraft:iron_ingot x1 0.5", smelt(Items.field_151044_h, 0));
        // This file gives its experience under 'xp' and a count of 2, and both are honoured.
        assertEquals("minecraft:gold_ingot x2 0.25", smelt(Items.field_151100_aR, 3));
        // The smelting input pins data 3, so meta 4 has no recipe.
        assertNull(smelt(Items.field_151100_aR, 4));
        List<String> problems = new ArrayList<String>();
        for (DataPackErrors.Problem p : DataPackManager.getLastErrors().getProblems()) {
            problems.add(p.getPackId() + " " + p.getPath() + ": " + p.getMessage());
        }
        // The whole list is compared, so both the order and the exact message text are fixed; the
        // four good files report nothing.
        assertEquals(Arrays.asList(
                "food data/test/recipes/brew.json: unknown recipe type: brewing (registered: [shaped, shapeless, smelting])",
                "food data/test/recipes/broken.json: malformed JSON: java.io.EOFException: End of input at line 1 column 9",
                "food data/test/recipes/nokey.json: pattern uses 'X' but the key object has no such entry",
                "food data/test/recipes/ruby.json: unknown item: minecraft:ruby"), problems);

        // Disabling the pack takes its recipes out, and only its own; a reload builds the changed set anew.
        FurnaceRecipes.func_77602_a().func_151394_a(new ItemStack(Items.field_151045_i, 1, 32767), new ItemStack(Items.field_151055_y), 0.1F);
        // The host furnace recipe added just above, for any meta (32767), is not from the pack, so
        // it must survive the disable.
        assertLines(s.run("datapack disable food"), "Disabled data pack 'food'");
        assertEquals(0, CraftingManager.func_77594_a().func_77592_b().size());
        // Only the host's own entry answers now, because the pack's gem smelting is gone.
        assertEquals("minecraft:stick x1 0.1", smelt(Items.field_151045_i, 0));
        // The rewrite happens while the pack is disabled; the result is given without a namespace.
        write(new File(food, r + "apple.json"), "{'type':'shapeless','ingredients':['#test:gems'],'result':'apple'}");
        // The four bad files are untouched, so the reload reports the same four problems.
        assertLines(s.run("datapack enable food", "datapack reload"), "Enabled data pack 'food'",
                "Reloaded data packs: 1 enabled, 4 problems");
        assertEquals(2, CraftingManager.func_77594_a().func_77592_b().size());
        // One tag item in any slot now gives an apple, which shows the rewritten file was read
        // anew.
        assertEquals("minecraft:apple x1", craft(8, Items.field_151044_h, 0));
        // The pack's smelting recipes are back alongside what the furnace list already held.
        assertEquals(4, FurnaceRecipes.func_77602_a().func_77599_b().size());
    }
}
