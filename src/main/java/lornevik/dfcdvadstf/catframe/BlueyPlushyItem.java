package lornevik.dfcdvadstf.catframe;

import lornevik.dfcdvadstf.catframe.model.impl.ModernItem;

import net.minecraft.creativetab.CreativeTabs;

/**
 * Bluey plush toy. Inventory icon is the pre-rendered pixel-art texture.
 */
public class BlueyPlushyItem extends ModernItem {

    /**
     * Same setup as the Bingo plush: single-item stacks, creative tab, and a flat pixel-art
     * inventory texture.
     */
    public BlueyPlushyItem() {
        super(1);
        this.field_77777_bU = 1;
        this.func_77655_b("bluey_plushy");
        this.setLayerTextureNames("catframe:bluey_pixelized_inventory");
        this.func_77637_a(CreativeTabs.field_78026_f);
    }
}
