package lornevik.dfcdvadstf.catframe.datapack;

/**
 * Loads or unloads one kind of aggregated data pack content
 * (functions, tags, recipes, ...).
 *
 * <p>Loaders are registered in {@link DataPackManager}, which on every pass:
 * <ol>
 *   <li>calls {@link #unload(DataPackErrors)} on every loader, then</li>
 *   <li>calls {@link #load(DataPackRepository, DataPackErrors)} on every loader,
 *       which typically walks
 *       {@link DataPackRepository#listResources(String) listResources(prefix)}
 *       for its own content type, lowest pack tier first.</li>
 * </ol>
 */
public interface DataContentLoader {

    /**
     * Id of this loader, usually matching the content folder it owns (for
     * example {@code "functions"} for {@code data/<ns>/functions}). Used for
     * diagnostics.
     */
    String getId();

    /**
     * Removes everything this loader currently has installed. Called before
     * every load, also when nothing is installed yet.
     *
     * @param errors collector for any problems found while unloading
     */
    void unload(DataPackErrors errors);

    /**
     * Installs this loader's content from the enabled resources the repository
     * exposes.
     *
     * @param repository source of enabled pack resources
     * @param errors     collector for warnings/errors found while loading
     */
    void load(DataPackRepository repository, DataPackErrors errors);
}
