package lornevik.dfcdvadstf.catframe.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import net.minecraft.client.Minecraft;

/**
 * Client-side receiver for {@link PacketTitleOverlay}: shows its text as the in-game overlay
 * message.
 */
public class PacketTitleOverlayHandler implements IMessageHandler<PacketTitleOverlay, IMessage> {

    /**
     * Runs on the receiving client. The text always comes from fromBytes, so it is a string,
     * possibly empty.
     */
    @Override
    public IMessage onMessage(PacketTitleOverlay message, MessageContext ctx) {
        // The text is shown as plain text, not as a record-playing message; no reply is sent.
        Minecraft.func_71410_x().field_71456_v.func_110326_a(message.getText(), false);
        // Returning null means no reply message is sent.
        return null;
    }
}
