package lornevik.dfcdvadstf.catframe;

import lornevik.dfcdvadstf.catframe.model.impl.ModernItem;

import net.minecraft.creativetab.CreativeTabs;

/**
 * Bingo plush toy. Inventory icon is the pre-rendered pixel-art texture.
 */
public class BingoPlushyItem extends ModernItem {

    public BingoPlushyItem() {
        // Passes 1 to the base constructor and also sets the stack size field to 1 directly, so
        // each plush occupies its own slot.
        super(1);
        this.field_77777_bU = 1;
        this.func_77655_b("bingo_plushy");
        this.setLayerTextureNames("catframe:bingo_pixelized_inventory");
        this.func_77637_a(CreativeTabs.field_78026_f);
    }
}
