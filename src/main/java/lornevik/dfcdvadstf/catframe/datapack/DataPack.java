package lornevik.dfcdvadstf.catframe.datapack;

/**
 * One scanned data pack: identity, where it came from, load priority and its
 * parsed metadata.
 *
 * <p>Instances are created by {@link DataPackRepository} during a scan and
 * handed out to {@link DataContentLoader}s and diagnostics. They are immutable
 * apart from the {@link #enabled} flag, which the repository toggles through
 * {@link DataPackRepository#setEnabled(String, boolean)}.
 */
public final class DataPack {

    private final String id;
    private final String sourceId;
    private final int tier;
    private final PackContent content;
    private final PackMetadata metadata;

    /**
     * Starts true so a pack built outside a scan is enabled; each scan then overwrites it from the
     * persisted state.
     */
    private boolean enabled = true;

    /**
     * @param id       unique pack id
     * @param sourceId source classifier, one of the
     *                 {@link DataPackRepository}{@code .SOURCE_*} constants
     * @param tier     load priority; higher tiers override lower ones
     * @param content  resolver for the pack's files
     * @param metadata parsed {@code pack.mcmeta}
     */
    public DataPack(String id, String sourceId, int tier, PackContent content,
                    PackMetadata metadata) {
        this.id = id;
        this.sourceId = sourceId;
        this.tier = tier;
        this.content = content;
        this.metadata = metadata;
    }

    /**
     * @return the unique pack id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the source classifier (see {@code DataPackRepository.SOURCE_*})
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * @return the load priority; higher tiers override lower ones
     */
    public int getTier() {
        return tier;
    }

    /**
     * @return the resolver for this pack's files
     */
    public PackContent getContent() {
        return content;
    }

    /**
     * @return the parsed {@code pack.mcmeta}
     */
    public PackMetadata getMetadata() {
        return metadata;
    }

    /**
     * @return whether this pack participates in the aggregate resource view
     *         built by {@link DataPackRepository}
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether this pack participates in the aggregate resource view.
     * Prefer {@link DataPackRepository#setEnabled(String, boolean)} so the
     * choice is persisted.
     *
     * @param enabled new enabled state
     */
    public void setEnabled(boolean enabled) {
        // Changes only this instance; the next scan resets the flag from the persisted state, so a
        // toggle made here alone is lost on rescan.
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Used in logs and diagnostics, for example "mypack (world)"; two packs with the same id
        // differ only by the source part.
        return id + " (" + sourceId + ")";
    }
}
