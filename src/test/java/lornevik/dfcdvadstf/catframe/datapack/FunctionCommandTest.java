/*
 * Writes a pack holding a function file, one in a subfolder, a .txt file and a function tag, then
 * runs /function with good and bad arguments. It checks each command's output and the final count
 * of commands that succeeded.
 */
package lornevik.dfcdvadstf.catframe.datapack;

import static lornevik.dfcdvadstf.catframe.datapack.PackServer.assertLines;
import static lornevik.dfcdvadstf.catframe.datapack.PackServer.pack;

import java.io.File;

import org.junit.Test;

/** /function runs a pack's function or function tag and counts what succeeded. */
public class FunctionCommandTest {

    @Test
    public void functionRunsFilesAndTagsAndReportsBadArguments() throws Exception {
        PackServer s = new PackServer();
        // greet holds a comment, a blank line, an indented line ending in a backslash that joins
        // the next line, a CRLF, a leading slash, an unknown command and a third say. Three
        // commands succeed; the unknown one does not count.
        pack(new File(s.gameDir, "world/datapacks/fn"),
                "data/test/functions/greet.mcfunction", "# a greeting\n\n  say hello\\\n world\r\n"
                        + "/say second\nnosuch command\nsay third",
                "data/test/functions/sub/other.mcfunction", "say other",
                "data/test/functions/notes.txt", "say never",
                "data/test/tags/functions/all.json", "{'values':['test:greet','test:sub/other']}");
        s.start();

        assertLines(s.run("function test:greet"), "[Server] hello world", "[Server] second",
                "Unknown command. Try /help for a list of commands", "[Server] third",
                "Ran function test:greet: 3 commands succeeded");
        // The tag runs greet and then sub/other, so 3 + 1 = 4 commands succeed.
        assertLines(s.run("function #test:all"), "[Server] hello world", "[Server] third", "[Server] other",
                "Ran function tag #test:all: 4 commands succeeded");
        // notes.txt is not an .mcfunction file, so it is unknown. An id with two colons is
        // rejected, and zero or two arguments print the usage line.
        assertLines(s.run("function test:notes", "function #test:none", "function test:a:b", "function",
                "function test:greet test:sub/other"), "Unknown function 'test:notes'",
                "Unknown function tag '#test:none'", "Invalid function id 'test:a:b'",
                "Usage: /function <namespace:path>|#<namespace:tag>", "Usage: /function <namespace:path>|#<namespace:tag>");
    }
}
