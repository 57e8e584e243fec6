/*
 * Writes a pack whose minecraft:load and minecraft:tick function tags point at test functions,
 * then checks when each runs. The load tag runs on start and on every reload, and the tick tag
 * runs once per server tick. A self-calling function stops at the depth limit, and ticks print
 * nothing once the pack is disabled.
 */
package lornevik.dfcdvadstf.catframe.datapack;

import static lornevik.dfcdvadstf.catframe.datapack.PackServer.assertLines;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.pack;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The load and tick function tags, and the depth limit of self-calling functions. */
public class FunctionTickLoadTest {

    @Test
    public void loadRunsOnEveryLoadTickEveryTickAndRecursionStopsAt64() throws Exception {
        PackServer s = new PackServer();
        // The load and tick tags must sit in the minecraft namespace to be picked up.
        pack(new File(s.gameDir, "world/datapacks/fn"),
                "data/minecraft/tags/functions/load.json", "{'values':['test:init']}",
                "data/minecraft/tags/functions/tick.json", "{'values':['test:beat']}",
                "data/test/functions/init.mcfunction", "say loaded",
                "data/test/functions/beat.mcfunction", "say beat",
                "data/test/functions/deep.mcfunction", "say down\nfunction test:deep");
        // Load runs once during start, so its line is among start's output.
        assertLines(s.start(), "[Server] loaded");
        // A reload runs the load tag again before printing its summary.
        assertLines(s.run("datapack reload"), "[Server] loaded", "Reloaded data packs: 1 enabled, 0 problems");

        // Each tick runs the tick tag once; the two ticks below give two lines.
        s.server.tick();
        s.server.tick();
        assertLines(s.printed(), "[Server] beat", "[Server] beat");

        // 64 nested runs print; the 65th call is skipped, and every level above still counts its two lines.
        List<String> printed = s.run("function test:deep");
        // Each of the 64 levels prints once and counts 2 successes: its say and its nested
        // function call.
        assertEquals(64, Collections.frequency(printed, "[Server] down"));
        assertEquals(64, Collections.frequency(printed, "Ran function test:deep: 2 commands succeeded"));
        // The innermost level, whose call was refused, reports 0.
        assertLines(printed, "Ran function test:deep: 0 commands succeeded");
        // The depth error goes through the log, which PackServer's stdout capture also reads; it
        // must appear exactly once.
        int logged = 0;
        for (String line : printed) {
            logged += line.endsWith("[ERROR] [FunctionManager]: Function call depth exceeded 64 while running "
                    + "test:deep; call skipped") ? 1 : 0;
        }
        assertEquals(1, logged);

        // With no functions loaded the tick tag is not run.
        s.run("datapack disable fn");
        // The pack is disabled just above, so this tick must print no beat.
        s.server.tick();
        assertEquals(0, Collections.frequency(s.printed(), "[Server] beat"));
    }
}
