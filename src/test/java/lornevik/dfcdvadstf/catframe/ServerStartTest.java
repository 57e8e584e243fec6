package lornevik.dfcdvadstf.catframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 3, job 1: the server starts with the mod and runs console commands. */
public class ServerStartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serverRunsSayDatapackAndStop() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Console output is captured from stdout to check the messages below.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        MinecraftServer server = new MinecraftServer(tmp.getRoot(), "world");
        try {
            server.startServer();
            server.runConsoleCommand("say hello");
            server.runConsoleCommand("datapack list");
            // A bare datapack prints the usage line.
            server.runConsoleCommand("datapack");
            assertEquals(1, server.runConsoleCommand("stop"));
        } finally {
            // Restored in finally, so a failed command still leaves stdout as it was.
            System.setOut(console);
        }
        assertFalse(server.func_71278_l());
        // Log lines are printed too; the messages must appear in order among them.
        List<String> expected = Arrays.asList("[Server] hello", "There are 0 data packs:", "There are no data packs",
                "Usage: /datapack <list|reload|enable <id>|disable <id>>", "Stopping the server");
        List<String> printed = new ArrayList<String>(Arrays.asList(out.toString("UTF-8").split("\\r?\\n")));
        // retainAll keeps every matching line in order, so an expected line printed twice fails
        // the check.
        printed.retainAll(expected);
        assertEquals(expected, printed);
    }
}
