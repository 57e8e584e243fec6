package lornevik.dfcdvadstf.catframe.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * SimpleNetworkWrapper holder for [CatFrame].
 * All packets are registered here.
 * Channel = [catframe]
 */
public final class OverlayNetwork {

    private static final String CHANNEL_NAME = "catframe";

    public static SimpleNetworkWrapper INSTANCE;

    private OverlayNetwork() {}

    /**
     * Creates the channel and registers all packets, each handled on the client side.
     */
    public static void init() {
        // Registration discriminators 0 and 1 must stay in this order and match on both ends;
        // init() must run before any packet is sent, since INSTANCE stays null until then.
        INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel(CHANNEL_NAME);

        // Packet 0: server -> client
        INSTANCE.registerMessage(
            PacketTitleOverlayHandler.class,
            PacketTitleOverlay.class,
            0,
            Side.CLIENT
        );
        // Packet 1: server -> client
        INSTANCE.registerMessage(
            PacketDataPackSyncHandler.class,
            PacketDataPackSync.class,
            1,
            Side.CLIENT
        );
    }
}
