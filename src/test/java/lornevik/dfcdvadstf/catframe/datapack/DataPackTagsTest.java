/*
 * Writes a game-tier pack "low" and a world-tier pack "high" with overlapping item tags plus a
 * block tag, starts a server, and reads the resolved contents through TagManager's loaders. The
 * checks cover tier order, replace, nested and optional entries, cycles and unknown entries.
 * Problems from reading a file carry its pack id and file path, while problems from resolving
 * carry a null pack id and a tags/<kind>/<id> path. The world pack is then disabled, one of its
 * files rewritten, and the pack re-enabled to show the tiers recombining.
 */
package lornevik.dfcdvadstf.catframe.datapack;

import static lornevik.dfcdvadstf.catframe.datapack.PackServer.assertLines;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.pack;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lornevik.dfcdvadstf.catframe.tags.TagManager;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

/** Item and block tags from the packs, lowest tier first. */
public class DataPackTagsTest {

    /**
     * Resolved contents of an item tag by id text such as "test:metals".
     */
    private static List<Item> items(String tag) {
        return TagManager.itemLoader().getTagContents(new ResourceLocation(tag));
    }

    @Test
    public void tagsAppendReplaceNestAndReportTheirProblems() throws Exception {
        PackServer s = new PackServer();
        String items = "data/test/tags/items/";
        // The game tier loads before the world tier.
        pack(new File(s.gameDir, "datapacks/low"),
                items + "metals.json", "{'values':['minecraft:iron_ingot','gold_ingot']}",
                items + "fuel.json", "{'values':['minecraft:coal']}");
        // This pack lands in world/datapacks, so its files merge after low's. It holds a replace,
        // nested and optional entries, a two-tag loop, and several bad files.
        File high = pack(new File(s.gameDir, "world/datapacks/high"),
                items + "metals.json", "{'values':['minecraft:diamond','minecraft:iron_ingot']}",
                items + "fuel.json", "{'replace':true,'values':['minecraft:stick']}",
                items + "shiny.json", "{'values':['#test:metals',{'id':'minecraft:ruby','required':false},"
                        + "{'id':'#test:gone','required':false},'minecraft:apple']}",
                items + "loop_a.json", "{'values':['#test:loop_b','minecraft:coal']}",
                items + "loop_b.json", "{'values':['#test:loop_a','minecraft:apple']}",
                items + "bad.json", "{'values':['#test:missing','minecraft:ruby','minecraft:coal']}",
                items + "broken.json", "{'values':[",
                items + "odd.json", "{'values':[3]}",
                "data/test/tags/blocks/ground.json", "{'values':['minecraft:stone','minecraft:ruby_block','minecraft:dirt']}");
        s.start();

        // Low's two entries come first and high adds its one new entry; the entry both packs share
        // appears once, at its first place.
        assertEquals(Arrays.asList(Items.field_151042_j, Items.field_151043_k, Items.field_151045_i), items("test:metals"));
        // replace: true drops low's entry, leaving high's single one.
        assertEquals(Arrays.asList(Items.field_151055_y), items("test:fuel"));
        // The nested metals tag expands in place, and both optional entries vanish with no problem
        // reported.
        assertEquals(Arrays.asList(Items.field_151042_j, Items.field_151043_k, Items.field_151045_i,
                Items.field_151034_e), items("test:shiny"));
        // The bad entries become problems, but the tag keeps its one valid entry instead of ending
        // up empty.
        assertEquals(Arrays.asList(Items.field_151044_h), items("test:bad"));
        // The unknown block is dropped and the other two keep their order.
        assertEquals(Arrays.<Block>asList(Blocks.field_150348_b, Blocks.field_150346_d),
                TagManager.blockLoader().getTagContents(new ResourceLocation("test:ground")));
        // A file that fails to parse leaves its tag empty.
        assertEquals(0, items("test:broken").size());
        List<String> problems = new ArrayList<String>();
        for (DataPackErrors.Problem p : DataPackManager.getLastErrors().getProblems()) {
            problems.add(p.getSeverity() + " " + p.getPackId() + " " + p.getPath() + ": " + p.getMessage());
        }
        // Only loop_b's side of the cycle is reported. File problems come first with the pack id,
        // then resolution problems with a null pack.
        assertEquals(Arrays.asList(
                "ERROR high data/test/tags/items/broken.json: malformed JSON: java.io.EOFException: "
                        + "End of input at line 1 column 12",
                "ERROR high data/test/tags/items/odd.json: invalid tag entry: 3",
                "ERROR null tags/item/test:bad: unknown tag #test:missing",
                "ERROR null tags/item/test:bad: unknown entry minecraft:ruby",
                "ERROR null tags/item/test:loop_b: tag cycle through #test:loop_a",
                "ERROR null tags/block/test:ground: unknown entry minecraft:ruby_block"), problems);

        // Without the world tier the game tier's files stand alone.
        write(new File(high, "data/test/tags/items/loop_a.json"), "{'values':['minecraft:coal']}");
        // loop_a was rewritten just above while high was still enabled; the change only shows once
        // high is loaded again.
        assertLines(s.run("datapack disable high"), "Disabled data pack 'high'");
        // With high gone, metals is low's two entries again.
        assertEquals(Arrays.asList(Items.field_151042_j, Items.field_151043_k), items("test:metals"));
        // The replace lived in high, so low's fuel entry returns.
        assertEquals(Arrays.asList(Items.field_151044_h), items("test:fuel"));
        // shiny exists only in high, so it reads as empty.
        assertEquals(0, items("test:shiny").size());
        assertLines(s.run("datapack enable high"), "Enabled data pack 'high'");
        // The cycle is gone, and loop_a's single entry expands before loop_b's own entry.
        assertEquals(Arrays.asList(Items.field_151044_h, Items.field_151034_e), items("test:loop_b"));
    }
}
