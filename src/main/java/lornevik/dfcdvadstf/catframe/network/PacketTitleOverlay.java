package lornevik.dfcdvadstf.catframe.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/**
 * One line of text for the client's in-game overlay message. A null text is written as an empty
 * string.
 */
public class PacketTitleOverlay implements IMessage {

    private String text;

    /**
     * The network framework needs this no-argument constructor to create the message before
     * calling fromBytes.
     */
    public PacketTitleOverlay() {}

    public PacketTitleOverlay(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads the length-prefixed UTF-8 form that toBytes writes. A received text is therefore
        // never null.
        text = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null text is sent as an empty string, because the writer cannot encode null.
        ByteBufUtils.writeUTF8String(buf, text == null ? "" : text);
    }
}
