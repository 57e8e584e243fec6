/*
 * Turns the text of a function file into a McFunction by splitting it into lines, skipping blank
 * and # comment lines, joining lines that end in a backslash, and removing a leading slash from
 * each command. Null text is reported to errors as unreadable, and the method then returns null.
 */
package lornevik.dfcdvadstf.catframe.datapack.mcfunction;

import lornevik.dfcdvadstf.catframe.datapack.DataPackErrors;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public final class McFunctionParser {
    private McFunctionParser() {}

    public static McFunction parse(ResourceLocation id, String packId, String path, String text,
                                   DataPackErrors errors) {
        if (text == null) {
            errors.error(packId, path, "file could not be read");
            return null;
        }
        // A leading byte-order mark is removed so the first command is not prefixed by it.
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF')
            text = text.substring(1);

        List<McFunction.Line> lines = new ArrayList<>();
        // "\r\n" is tried first so a CRLF ending counts as one break and not two, and the -1 limit
        // keeps trailing empty strings.
        String[] raw = text.split("\r\n|\n|\r", -1);
        int i = 0;
        while (i < raw.length) {
            String first = raw[i];
            int number = i + 1;
            i++;

            String trimmed = first.trim();
            // Only the first line of a command is tested, so a continuation line that starts with
            // # is joined in as ordinary text.
            if (trimmed.isEmpty() || trimmed.charAt(0) == '#')
                continue;

            // A trailing backslash joins the next raw line onto this command
            StringBuilder joined = new StringBuilder();
            String segment = first;
            while (true) {
                // For example, "say a\" followed by "b" gives "say ab" with no added space, and a
                // backslash on the last line of the file is dropped when input runs out.
                boolean continued = segment.endsWith("\\");
                joined.append(continued ? segment.substring(0, segment.length() - 1) : segment);
                if (!continued || i >= raw.length)
                    break;
                segment = raw[i];
                i++;
            }

            String command = joined.toString().trim();
            if (command.startsWith("/"))
                command = command.substring(1).trim();
            // A command that is empty after joining and trimming, such as a lone "/", is dropped.
            if (!command.isEmpty())
                lines.add(new McFunction.Line(number, command));
        }
        return new McFunction(id, packId, path, lines);
    }
}
