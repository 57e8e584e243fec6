package lornevik.dfcdvadstf.catframe.datapack;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/** A server in a temp game dir, the packs the tests write for it, and the lines it prints. */
final class PackServer {

    /**
     * A fresh temp directory for each instance, so tests never see each other's packs.
     */
    final File gameDir;
    final MinecraftServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    PackServer() throws IOException {
        gameDir = Files.createTempDirectory("catframe-c").toFile();
        // Captured before the host's classes load, so the log's console lines are read too.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // "world" is the world folder, so world-tier packs go under world/datapacks and game-tier
        // ones under datapacks.
        server = new MinecraftServer(gameDir, "world");
    }

    /** Starts the server; players as "Name@x,y,z". */
    List<String> start(String... players) {
        server.startServer();
        for (String p : players) {
            // Each entry needs an '@' and three comma-separated numbers; otherwise substring or
            // parseDouble throws.
            String[] pos = p.substring(p.indexOf('@') + 1).split(",");
            server.loginPlayer(p.substring(0, p.indexOf('@')), Double.parseDouble(pos[0]),
                    Double.parseDouble(pos[1]), Double.parseDouble(pos[2]));
        }
        return printed();
    }

    /** Runs console commands; answers the lines printed since the last call. */
    List<String> run(String... commands) {
        for (String command : commands) {
            server.runConsoleCommand(command);
        }
        return printed();
    }

    List<String> printed() {
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // Reset after reading, so each call answers only what was printed since the previous one.
        out.reset();
        // \r?\n makes CRLF and LF output compare the same. split drops trailing empty strings.
        return new ArrayList<String>(Arrays.asList(text.split("\\r?\\n")));
    }

    /** Writes a pack folder: pack.mcmeta described as its name, then (path, text) pairs; ' is ". */
    static File pack(File dir, String... files) throws IOException {
        // This text also goes through write, so its single quotes become double quotes.
        write(new File(dir, "pack.mcmeta"), "{'pack':{'pack_format':1,'description':'" + dir.getName() + "'}}");
        // A trailing path with no text after it is ignored.
        for (int i = 0; i + 1 < files.length; i += 2) {
            write(new File(dir, files[i]), files[i + 1]);
        }
        return dir;
    }

    static void write(File file, String text) throws IOException {
        // Makes the nested data folders first. An existing file is overwritten, which the tests
        // use to change a pack between reloads.
        file.getParentFile().mkdirs();
        // Every ' becomes ", so test text cannot hold a literal apostrophe.
        Files.write(file.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** The expected lines are printed in this order (other lines between them are ignored). */
    static void assertLines(List<String> printed, String... expected) {
        List<String> kept = new ArrayList<String>(printed);
        // retainAll keeps every copy of an expected line. A line printed twice must therefore be
        // listed twice.
        kept.retainAll(Arrays.asList(expected));
        assertEquals(Arrays.asList(expected), kept);
    }
}
