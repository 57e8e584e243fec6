package lornevik.dfcdvadstf.catframe.proxy;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import lornevik.dfcdvadstf.catframe.adapter.vanilla.model.RenderItemInFrameHandler;
import lornevik.dfcdvadstf.catframe.adapter.vanilla.model.TexturesStitch;
import lornevik.dfcdvadstf.catframe.datapack.client.ClientDataSync;
import lornevik.dfcdvadstf.catframe.model.render.extension.tint.LeavesInHandTintProvider;

import net.minecraftforge.common.MinecraftForge;

/**
 * Client-side proxy: the common start, plus the atlas and item-frame hooks, the sync receiver and
 * the in-hand leaves tint.
 */
public class ClientProxy extends CommonProxy {

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // The common start runs first, so items, the network channel and the common hooks are
        // registered before the client-only hooks below.
        super.preInit(event);
        MinecraftForge.EVENT_BUS.register(new TexturesStitch());
        MinecraftForge.EVENT_BUS.register(new RenderItemInFrameHandler());
        ClientDataSync.register();
        // The tint provider is created once here and registers itself.
        new LeavesInHandTintProvider().register();
    }
}
