package lornevik.dfcdvadstf.catframe.datapack;

import java.util.List;

/**
 * A content source: a directory or archive being read for pack entries.
 * Paths are pack-relative and '/'-separated.
 */
public interface PackContent {

    /**
     * Lists the pack-relative paths of every file whose path starts with
     * {@code prefix}. Returns an empty list when nothing matches.
     */
    List<String> list(String prefix);

    /**
     * Reads the file at the pack-relative {@code path}, or {@code null} when no
     * such file exists.
     */
    String read(String path);

    /** Short human-readable identity for diagnostics (file path or archive name). */
    String describe();
}
