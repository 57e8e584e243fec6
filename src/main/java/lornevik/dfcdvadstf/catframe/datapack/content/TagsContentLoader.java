/*
 * Loads item and block tags from data packs through the two shared tag loaders that TagManager
 * provides, and passes their problems to the data-pack error channel. load sets a problem sink on
 * each loader, then loads both, then builds both. unload clears both loaders.
 */
package lornevik.dfcdvadstf.catframe.datapack.content;

import lornevik.dfcdvadstf.catframe.datapack.DataContentLoader;
import lornevik.dfcdvadstf.catframe.datapack.DataPackErrors;
import lornevik.dfcdvadstf.catframe.datapack.DataPackRepository;
import lornevik.dfcdvadstf.catframe.tags.TagLoader;
import lornevik.dfcdvadstf.catframe.tags.TagManager;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data-pack loader for item and block tags.
 *
 * <p>The resolution work is delegated to
 * {@link lornevik.dfcdvadstf.catframe.tags.TagLoader} via {@link TagManager}; this
 * loader only wires the sources and surfaces problems.</p>
 */
public class TagsContentLoader implements DataContentLoader
{
    private static final Logger LOGGER = LogManager.getLogger(TagsContentLoader.class);
    public static final String ID = "tags";

    @Override
    public String getId()
    {
        return ID;
    }

    @Override
    public void unload(DataPackErrors errors)
    {
        // Both loaders are cleared. The recipe loader reads item tag contents from the item loader
        // when it resolves tag ingredients.
        TagManager.itemLoader().unload();
        TagManager.blockLoader().unload();
    }

    @Override
    public void load(DataPackRepository repository, DataPackErrors errors)
    {
        TagLoader<Item> itemLoader = TagManager.itemLoader();
        TagLoader<Block> blockLoader = TagManager.blockLoader();

        // Forward TagLoader problems to the error channel, attributed to no
        // specific pack.
        itemLoader.setProblemSink((error, tagId, message) ->
                errors.report(error ? DataPackErrors.Severity.ERROR : DataPackErrors.Severity.WARNING,
                        null, "tags/item/" + tagId, message));
        // The boolean flag maps to ERROR when true and WARNING when false. The path is reported
        // with no pack id, as "tags/block/<id>".
        blockLoader.setProblemSink((error, tagId, message) ->
                errors.report(error ? DataPackErrors.Severity.ERROR : DataPackErrors.Severity.WARNING,
                        null, "tags/block/" + tagId, message));

        // The count adds up whatever each loader's load returns. For example, 3 plus 2 logs 5.
        int count = itemLoader.load(repository, errors);
        count += blockLoader.load(repository, errors);
        // The problem sinks are set before any load call, so problems raised during loading or
        // building reach errors.
        itemLoader.build();
        blockLoader.build();

        LOGGER.info("Loaded {} tag file(s) from data packs", count);
    }
}
