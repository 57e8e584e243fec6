package lornevik.dfcdvadstf.catframe.tags;

import java.util.Optional;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/**
 * The item and block tag loaders, whose entries resolve by name against the
 * game's item and block registries.
 */
public final class TagManager {

    /**
     * Looked up by the id's full string form; a name with no registered item gives empty.
     */
    private static final TagLoader<Item> ITEMS = new TagLoader<>(TagRegistry.ITEMS,
            (id, required) -> Optional.ofNullable((Item) Item.field_150901_e.func_82594_a(id.toString())));

    /**
     * The name is checked before the lookup, so an unknown name gives empty rather than whatever
     * the block lookup returns for a missing key.
     */
    private static final TagLoader<Block> BLOCKS = new TagLoader<>(TagRegistry.BLOCKS,
            (id, required) -> Optional.ofNullable(Block.field_149771_c.func_148741_d(id.toString())
                    ? (Block) Block.field_149771_c.func_82594_a(id.toString()) : null));

    private TagManager() {
    }

    /** @return the item tag loader ({@code data/<ns>/tags/items/}) */
    public static TagLoader<Item> itemLoader() {
        return ITEMS;
    }

    /** @return the block tag loader ({@code data/<ns>/tags/blocks/}) */
    public static TagLoader<Block> blockLoader() {
        return BLOCKS;
    }
}
