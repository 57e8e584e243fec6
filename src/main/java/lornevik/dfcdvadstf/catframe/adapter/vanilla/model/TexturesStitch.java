/*
 * Hooks atlas stitching so that custom sprites are registered on the block atlas (type 0) and the
 * item atlas (type 1) before they are built. Post-stitch callbacks then run once sprite placement
 * is known. Any other atlas type is ignored by both handlers.
 */
package lornevik.dfcdvadstf.catframe.adapter.vanilla.model;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.model.ModelManagerDataLoader;
import lornevik.dfcdvadstf.catframe.model.VanillaTextureTracker;
import lornevik.dfcdvadstf.catframe.model.render.extension.LeavesGraphicsExtension;
import lornevik.dfcdvadstf.catframe.resources.atlas.AtlasManager;

import net.minecraftforge.client.event.TextureStitchEvent;

/**
 * Vanilla atlas-stitch hooks (Forge {@code TextureStitchEvent}) for the block atlas
 * (type 0) and the item atlas (type 1).
 */
public class TexturesStitch {

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onTextureStitchPre(TextureStitchEvent.Pre event) {

        // Only the block atlas triggers model data init, and it runs ahead of the sprite and
        // texture registrations that follow.
        if (event.map.func_130086_a() == 0) {
            ModelManagerDataLoader.init();
            AtlasManager.registerDefinedSprites(event.map);
            VanillaTextureTracker.registerTextures(event.map);
            LeavesGraphicsExtension.registerTextures(event.map);
        } else if (event.map.func_130086_a() == 1) {
            AtlasManager.registerDefinedSprites(event.map);
            VanillaTextureTracker.registerItemTextures(event.map);
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onTextureStitchPost(TextureStitchEvent.Post event) {

        // The post callbacks follow the same split as Pre: tracker and leaves extension for the
        // block atlas, item tracker for the item atlas.
        if (event.map.func_130086_a() == 0) {
            VanillaTextureTracker.onTextureStitchPost(event.map);
            LeavesGraphicsExtension.onTextureStitchPost(event.map);
        } else if (event.map.func_130086_a() == 1) {
            VanillaTextureTracker.onTextureStitchPostItem(event.map);
        }
    }
}
