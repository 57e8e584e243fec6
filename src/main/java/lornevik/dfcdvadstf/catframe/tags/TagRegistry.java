package lornevik.dfcdvadstf.catframe.tags;

/**
 * The kinds of tags a {@link TagLoader} can read; each names its folder under
 * {@code data/<namespace>/tags/}.
 */
public enum TagRegistry {
    /** Function tags, {@code data/<ns>/tags/functions/}. */
    FUNCTIONS("functions"),
    /** Item tags, {@code data/<ns>/tags/items/}. */
    ITEMS("items"),
    /** Block tags, {@code data/<ns>/tags/blocks/}. */
    BLOCKS("blocks");

    /**
     * The folder joined under data/<namespace>/tags/, so renaming it changes which files a loader
     * finds.
     */
    private final String folder;

    TagRegistry(String folder) {
        this.folder = folder;
    }

    /** @return the folder name under {@code data/<namespace>/tags/} */
    public String getFolder() {
        return folder;
    }
}
