package lornevik.dfcdvadstf.catframe.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import lornevik.dfcdvadstf.catframe.datapack.client.ClientDataSync;

/**
 * Client-side receiver for {@link PacketDataPackSync}. Hands the loader id and
 * payload off to {@link ClientDataSync}.
 */
public class PacketDataPackSyncHandler implements IMessageHandler<PacketDataPackSync, IMessage> {

    @Override
    public IMessage onMessage(PacketDataPackSync message, MessageContext ctx) {
        // Runs on the network thread as given; null is returned because no reply packet is sent
        // back to the server.
        ClientDataSync.apply(message.getLoaderId(), message.getPayloadJson());
        return null;
    }
}
