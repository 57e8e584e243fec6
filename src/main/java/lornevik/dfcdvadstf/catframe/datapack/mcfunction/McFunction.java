/*
 * An immutable record of one parsed function: its id, the id of the pack and path it came from,
 * and its command lines, each paired with the source line number where it begins.
 */
package lornevik.dfcdvadstf.catframe.datapack.mcfunction;

import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public final class McFunction {
    private final ResourceLocation id;
    private final String packId;
    private final String path;
    private final List<Line> lines;

    public McFunction(ResourceLocation id, String packId, String path, List<Line> lines) {
        this.id = id;
        this.packId = packId;
        this.path = path;
        // The list is wrapped rather than copied, so this view rejects changes but still reflects
        // anything the caller later does to the list it passed in.
        this.lines = Collections.unmodifiableList(lines);
    }

    public ResourceLocation getId() {
        return id;
    }

    public String getPackId() {
        return packId;
    }

    public String getPath() {
        return path;
    }

    public List<Line> getLines() {
        return lines;
    }

    @Override
    public String toString() {
        return id + " (" + packId + ")";
    }

    public static final class Line {
        /**
         * The 1-based source line on which the command starts; for a command joined across lines,
         * this is the first of those lines.
         */
        private final int number;
        private final String command;

        public Line(int number, String command) {
            this.number = number;
            this.command = command;
        }

        public int getNumber() {
            return number;
        }

        public String getCommand() {
            return command;
        }

        @Override
        public String toString() {
            return number + ": " + command;
        }
    }
}
