package lornevik.dfcdvadstf.catframe.datapack;

import static lornevik.dfcdvadstf.catframe.datapack.PackServer.assertLines;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.pack;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraftforge.common.DimensionManager;

import org.junit.Test;

/** /datapack over packs from every source and tier, and its saved choices. */
public class DataPackCommandTest {

    @Test
    public void datapackListsTogglesAndReloadsPacksFromEverySource() throws Exception {
        PackServer s = new PackServer();
        File game = s.gameDir;
        // The same id in config and game dir: the game tier wins and the config copy becomes a
        // warning.
        pack(new File(game, "config/catframe/datapacks/alpha"));
        pack(new File(game, "datapacks/alpha"));
        // A pack.mcmeta holding an array rather than an object is an error, not a pack.
        write(new File(game, "datapacks/broken/pack.mcmeta"), "[]");
        pack(new File(game, "world/datapacks/beta"));
        // The class path entry is cp/dir, the folder holding datapacks.
        File classDir = pack(new File(game, "cp/dir/datapacks/gamma")).getParentFile().getParentFile();
        File jar = new File(game, "cp/packs.jar");
        // Only datapacks/<id>/pack.mcmeta is a pack; the other names must neither throw nor make one.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            for (String name : new String[] {"datapacks/pack.mcmeta", "datapacks/mypack.mcmeta",
                    "datapacks/foo/backpack.mcmeta", "datapacks/delta/pack.mcmeta"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write("{\"pack\":{\"description\":\"in a jar\"}}".getBytes(StandardCharsets.UTF_8));
            }
        }
        // Both the folder and the jar are added, so builtin packs come from each.
        System.setProperty("java.class.path", System.getProperty("java.class.path")
                + File.pathSeparator + classDir + File.pathSeparator + jar);
        s.start();

        // Tiers list builtin, game, world; gamma from the folder precedes delta from the jar, as
        // on the class path.
        assertLines(s.run("datapack list"), "There are 4 data packs:", "[enabled] gamma (builtin): gamma",
                "[enabled] delta (builtin): in a jar", "[enabled] alpha (game): alpha", "[enabled] beta (world): beta");
        // The broken pack and the config alpha that the game tier overrides are the two problems.
        List<String> problems = new ArrayList<String>();
        for (DataPackErrors.Problem p : DataPackManager.getLastErrors().getProblems()) {
            problems.add(p.getSeverity() + " " + p.getPackId() + " " + p.getPath());
        }
        // The override warning has no file, so its path is null.
        assertEquals("[ERROR broken pack.mcmeta, WARNING alpha null]", problems.toString());

        // Reload counts 3 enabled of 4, and the same two problems.
        assertLines(s.run("datapack disable beta", "datapack list", "datapack reload"), "Disabled data pack 'beta'",
                "[disabled] beta (world): beta", "Reloaded data packs: 3 enabled, 2 problems");
        File state = new File(game, "config/catframe/datapack-state.json");
        assertTrue(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8).contains("\"beta\""));
        // A new repository over the same dirs is what the next start builds: beta stays off.
        DataPackRepository restarted = new DataPackRepository(new File(game, "config"), game);
        restarted.setWorldDir(DimensionManager.getCurrentSaveRootDirectory());
        restarted.discover(new DataPackErrors());
        for (DataPack p : restarted.getPacks()) {
            assertEquals(p.getId(), !p.getId().equals("beta"), p.isEnabled());
        }

        // An unknown id gets its own message; a missing id or unknown subcommand prints the usage.
        assertLines(s.run("datapack enable beta", "datapack enable nope", "datapack enable", "datapack frobnicate"),
                "Enabled data pack 'beta'", "Unknown data pack 'nope'",
                "Usage: /datapack <list|reload|enable <id>|disable <id>>",
                "Usage: /datapack <list|reload|enable <id>|disable <id>>");
        // Enabling also rewrites the saved state.
        assertFalse(DataPackState.load(state).isDisabled("beta"));
        // A folder prefix without its slash lists the same pack-relative paths.
        write(new File(game, "datapacks/alpha/data/a/b.json"), "{}");
        assertEquals("[data/a/b.json]", PackContents.directory(new File(game, "datapacks/alpha")).list("data").toString());
    }
}
