/*
 * Starts one server shared by both tests, with two players at fixed positions, and sends /execute
 * lines from the console. One test checks that as, at and positioned redirect the speaker and
 * position through a chain. The other checks the messages for a bad player, a bad coordinate, an
 * unknown word and a missing run.
 */
package lornevik.dfcdvadstf.catframe.datapack;

import static lornevik.dfcdvadstf.catframe.datapack.PackServer.assertLines;

import org.junit.BeforeClass;
import org.junit.Test;

/** /execute as, at, positioned and run, chained, from the console. */
public class ExecuteCommandTest {

    private static final String USAGE =
            "Usage: /execute [as <player>|at <player>|positioned <x> <y> <z>]... run <command>";

    /**
     * Assigned once in start, so both tests see the same two logged-in players.
     */
    private static PackServer s;

    @BeforeClass
    public static void start() throws Exception {
        s = new PackServer();
        // Alex stands at (10,64,-5) and Steve at (0,70.2,0).
        s.start("Alex@10,64,-5", "Steve@0,70.2,0");
    }

    @Test
    public void executeRedirectsNameAndPositionThroughTheChain() {
        assertLines(s.run("execute as Alex run say hi", "execute as @a run say all"),
                "[Alex] hi", "[Alex] all", "[Steve] all");
        // From the console origin, ~1 ~ ~-2.5 gives (1,0,-2.5), reported floored as (1, 0, -3). At
        // Steve, ~0.5 ~-1 3 gives (0.5,69.2,3), reported as (0, 69, 3); the later "as Alex" leaves
        // the position alone.
        assertLines(s.run("execute at Alex run setworldspawn",
                "execute positioned ~1 ~ ~-2.5 run setworldspawn",
                "execute at Steve positioned ~0.5 ~-1 3 as Alex run setworldspawn",
                "execute as Steve at Alex run say here"),
                "Set the world spawn point to (10, 64, -5)", "Set the world spawn point to (1, 0, -3)",
                "Set the world spawn point to (0, 69, 3)", "[Steve] here");
    }

    @Test
    public void executeReportsBadPlayersCoordinatesWordsAndMissingRun() {
        // A chain with no run, or a run with nothing after it, prints the usage line.
        assertLines(s.run("execute as Nobody run say x", "execute positioned 1 up 3 run say x",
                "execute jump run say x", "execute as Alex run", "execute at Alex", "execute positioned 1 2"),
                "That player cannot be found", "Invalid coordinate 'up'", "Unknown execute option 'jump'",
                USAGE, USAGE, USAGE);
    }
}
