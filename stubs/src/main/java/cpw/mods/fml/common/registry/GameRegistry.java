// Stand-in for FML 1.7.10's cpw.mods.fml.common.registry.GameRegistry (host loader; not served).
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.Loader;
import net.minecraft.item.Item;

public class GameRegistry {

    /** Registers the item as "modid:name", the mod id being that of the mod now loading. */
    public static Item registerItem(Item item, String name) {
        String modId = Loader.instance().activeModContainer().getModId();
        Item.field_150901_e.func_148756_a(Item.field_150901_e.nextId(), modId + ":" + name, item);
        return item;
    }
}
