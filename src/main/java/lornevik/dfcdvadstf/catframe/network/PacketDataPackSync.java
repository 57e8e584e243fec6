package lornevik.dfcdvadstf.catframe.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/**
 * Generic data-pack payload sent to the client.
 *
 * <p>The payload is an opaque JSON-style text block, tagged with the id of the
 * loader ({@link #loaderId}) that interprets it. Null fields are written as
 * empty strings.
 */
public class PacketDataPackSync implements IMessage {

    private String loaderId;
    private String payloadJson;

    public PacketDataPackSync() {}

    public PacketDataPackSync(String loaderId, String payloadJson) {
        this.loaderId = loaderId;
        this.payloadJson = payloadJson;
    }

    public String getLoaderId() {
        return loaderId;
    }

    public String getPayloadJson() {
        return payloadJson;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads in the same order toBytes writes: loader id first, then payload. An empty string
        // on the wire comes back as empty, not null.
        loaderId = ByteBufUtils.readUTF8String(buf);
        payloadJson = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Null becomes an empty string because the UTF-8 writer needs a real string; the receiver
        // cannot tell null from empty.
        ByteBufUtils.writeUTF8String(buf, loaderId == null ? "" : loaderId);
        ByteBufUtils.writeUTF8String(buf, payloadJson == null ? "" : payloadJson);
    }
}
