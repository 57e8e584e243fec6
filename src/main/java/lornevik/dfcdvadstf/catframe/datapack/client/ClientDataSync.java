package lornevik.dfcdvadstf.catframe.datapack.client;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client-side receiver for datapack-sync payloads. It is a generic dispatcher:
 * it routes a payload's JSON to whichever {@link Applier} is known for that
 * payload's loader id, and it wipes every applier's derived client state on
 * disconnect.
 */
@SideOnly(Side.CLIENT)
public final class ClientDataSync {

    private static final Logger LOGGER = LogManager.getLogger(ClientDataSync.class);

    /** Appliers by loader id; iteration order is insertion order. */
    private static final Map<String, Applier> APPLIERS = new LinkedHashMap<String, Applier>();

    private ClientDataSync() {}

    /**
     * Looks up the applier for loaderId and hands it the raw JSON; a payload for an unknown id is
     * logged and dropped, never an error.
     */
    public static void apply(String loaderId, String payloadJson) {
        final Applier applier = APPLIERS.get(loaderId);
        if (applier == null) {
            LOGGER.warn("Ignoring datapack sync for unknown loader id '{}'", loaderId);
            return;
        }
        applier.apply(payloadJson);
    }

    /**
     * Insertion order of the map fixes the order in which appliers are cleared.
     */
    public static void clearAll() {
        for (Applier applier : APPLIERS.values()) {
            applier.clear();
        }
    }

    /**
     * Installs the disconnect hook that clears every applier's derived state.
     */
    public static void register() {
        FMLCommonHandler.instance().bus().register(new DisconnectHandler());
    }

    /** Applies / clears the cached client state for one loader id. */
    public interface Applier {

        void apply(String payloadJson);

        void clear();
    }

    /** Disconnect hook; clears all appliers' state. */
    public static final class DisconnectHandler {

        @SubscribeEvent
        public void onClientDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
            ClientDataSync.clearAll();
        }
    }
}
