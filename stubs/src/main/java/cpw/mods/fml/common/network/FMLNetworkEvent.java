// Stand-in for FML 1.7.10's cpw.mods.fml.common.network.FMLNetworkEvent (host loader; not served).
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {

    /** Posted on the FML bus when the client leaves the server. */
    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
