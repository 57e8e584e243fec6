package lornevik.dfcdvadstf.catframe.adapter.vanilla;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import lornevik.dfcdvadstf.catframe.CatFrame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;

/**
 * Attaches a {@link IResourceManagerReloadListener} to vanilla's reloadable resource
 * manager. Registration is attempted immediately; if the resource manager is not yet
 * reachable, this retries each client tick until it is.
 */
public final class ReloadListenerRegistrar {

    private ReloadListenerRegistrar() {}

    /**
     * Register now, or defer until the resource manager is reachable.
     *
     * @param listener the listener to attach
     * @param label    short tag used in log messages (identifies the caller)
     */
    public static void register(final IResourceManagerReloadListener listener,
                                final String label) {

        // Fast path: attach immediately when the resource manager already exists, with no tick
        // subscriber.
        if (attach(listener)) {
            CatFrame.logger.info("{}: registered with resource manager", label);
            return;
        }

        CatFrame.logger.debug("{}: resource manager not ready, deferring registration", label);

        // Anonymous subscriber that retries on every client tick and unregisters itself after the
        // first successful attach, so the listener is added only once.
        FMLCommonHandler.instance().bus().register(new Object() {
            @SubscribeEvent
            public void onClientTick(TickEvent.ClientTickEvent event) {

                // Only the END phase is used, so each tick makes a single attempt rather than two.
                if (event.phase != TickEvent.Phase.END) return;
                if (attach(listener)) {
                    CatFrame.logger.info("{}: registered (deferred)", label);
                    FMLCommonHandler.instance().bus().unregister(this);
                }
            }
        });
    }

    private static boolean attach(IResourceManagerReloadListener listener) {

        Minecraft mc = Minecraft.func_71410_x();
        // Fails while the client or its resource manager is absent, or when the manager cannot
        // take reload listeners.
        if (mc == null || !(mc.func_110442_L() instanceof IReloadableResourceManager)) {
            return false;
        }

        ((IReloadableResourceManager) mc.func_110442_L()).func_110542_a(listener);
        return true;
    }
}
