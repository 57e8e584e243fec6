package lornevik.dfcdvadstf.catframe.datapack;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import lornevik.dfcdvadstf.catframe.network.OverlayNetwork;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Server-side pump of resolved datapack data to clients.
 */
public final class DataPackSync {

    private static final Logger LOGGER = LogManager.getLogger(DataPackSync.class);

    private DataPackSync() {}

    /**
     * Installs the login hook that syncs each connecting player.
     */
    public static void register() {
        // Registered on the FML bus, which carries PlayerEvent; the handler instance has no state,
        // so one per register call is enough.
        FMLCommonHandler.instance().bus().register(new PlayerLoginHandler());
    }

    /**
     * Broadcasts the current resolved datapack content to every online player.
     */
    public static void broadcast() {
        // Returns before any work when no server instance exists, so a call outside a running
        // server is a no-op.
        final MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) {
            return;
        }
        // The player list is read as a raw list, so entries that are not EntityPlayerMP are
        // skipped rather than cast.
        for (Object o : server.func_71203_ab().field_72404_b) {
            if (o instanceof EntityPlayerMP) {
                sendTo((EntityPlayerMP) o);
            }
        }
    }

    /**
     * Sends the resolved snapshots to one player. Fault-isolated: a failure here
     * never aborts the login/reload that triggered it.
     */
    public static void sendTo(EntityPlayerMP player) {
        // With no network channel set up there is nowhere to send, so the player is skipped
        // silently.
        if (player == null || OverlayNetwork.INSTANCE == null) {
            return;
        }
        try {
            sendSnapshots(player);
        } catch (RuntimeException ex) {
            LOGGER.error("Datapack sync to {} failed", player.func_70005_c_(), ex);
        }
    }

    /**
     * Sends each loader's serialized payload; frame core ships no concrete
     * loaders, so there is nothing to send here.
     */
    private static void sendSnapshots(EntityPlayerMP player) {
    }

    /**
     * Login hook: syncs each player as they log in.
     */
    public static final class PlayerLoginHandler {

        @SubscribeEvent
        public void onPlayerLoggedIn(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
            final Object player = event.player;
            // The event's player is checked for EntityPlayerMP, so any other player type gets no
            // sync.
            if (player instanceof EntityPlayerMP) {
                sendTo((EntityPlayerMP) player);
            }
        }
    }
}
