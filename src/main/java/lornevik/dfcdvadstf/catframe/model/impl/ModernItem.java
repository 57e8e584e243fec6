package lornevik.dfcdvadstf.catframe.model.impl;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;

/**
 * Base of the mod's flat items, drawn from layer textures ("ns:name" icon ids). Layer 0 is the
 * item's icon; with several layers each one is drawn in its own render pass.
 */
public class ModernItem extends Item {

    private String[] layerTextureNames = new String[0];
    private IIcon[] layerIcons = new IIcon[0];

    public ModernItem(int maxStackSize) {
        // field_77777_bU takes the maxStackSize given here.
        this.field_77777_bU = maxStackSize;
    }

    /**
     * The array is kept as given, not copied. Set names before func_94581_a runs, since icons are
     * built from them only there.
     */
    public ModernItem setLayerTextureNames(String... names) {
        this.layerTextureNames = names;
        return this;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register) {
        layerIcons = new IIcon[layerTextureNames.length];
        for (int i = 0; i < layerIcons.length; i++) {
            layerIcons[i] = register.func_94245_a(layerTextureNames[i]);
        }
        // With no layer named, the item keeps no icon.
        if (layerIcons.length > 0) field_77791_bV = layerIcons[0];
    }

    @Override
    public boolean func_77623_v() {
        // True only with two or more layers, so a one-layer item draws in a single pass.
        return layerTextureNames.length > 1;
    }

    @Override
    public int getRenderPasses(int metadata) {
        // At least one pass, even when no layer is named.
        return Math.max(1, layerTextureNames.length);
    }

    @Override
    public IIcon func_77618_c(int damage, int pass) {
        // A pass past the last icon, such as the single pass of a layerless item, falls back to
        // field_77791_bV.
        return pass < layerIcons.length ? layerIcons[pass] : field_77791_bV;
    }
}
