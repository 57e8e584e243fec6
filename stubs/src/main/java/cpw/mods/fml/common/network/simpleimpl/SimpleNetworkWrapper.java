// Stand-in for FML 1.7.10's cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper (host loader; not served).
package cpw.mods.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * A channel of discriminated messages. The client lives in the same process, so sending writes
 * the message into a buffer and hands a copy read back from it to the client-side handler.
 */
public class SimpleNetworkWrapper {

    private final String channel;
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Integer, IMessageHandler<IMessage, ?>> clientHandlers = new HashMap<Integer, IMessageHandler<IMessage, ?>>();

    public SimpleNetworkWrapper(String channel) { this.channel = channel; }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        discriminators.put(type, discriminator);
        types.put(discriminator, type);
        if (side == Side.CLIENT) {
            try {
                clientHandlers.put(discriminator, (IMessageHandler<IMessage, ?>) handler.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create handler " + handler.getName() + " on " + channel, e);
            }
        }
    }

    /**
     * The player is ignored and the client handler runs at once on the calling thread. FML instead
     * sends a packet over that player's connection, handles it on the network side and sends back
     * any reply, which is dropped here.
     */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);
        int discriminator = buf.readByte();
        try {
            IMessage received = types.get(discriminator).newInstance();
            received.fromBytes(buf);
            clientHandlers.get(discriminator).onMessage(received, new MessageContext());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create message " + discriminator + " on " + channel, e);
        }
    }
}
