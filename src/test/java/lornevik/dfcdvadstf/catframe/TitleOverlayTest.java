package lornevik.dfcdvadstf.catframe;

import static org.junit.Assert.assertEquals;

import lornevik.dfcdvadstf.catframe.network.OverlayNetwork;
import lornevik.dfcdvadstf.catframe.network.PacketTitleOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 3, job 4: a title overlay sent to the client's player shows as the overlay message. */
public class TitleOverlayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void overlayTextArrivesThroughTheChannel() {
        // Each test boots its own client in a fresh folder.
        Minecraft mc = Minecraft.boot(tmp.getRoot());
        mc.openWorld("world");
        // The booted client's player is named Player on the server side.
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
        // Accented letters and a symbol must come through the channel unchanged.
        OverlayNetwork.INSTANCE.sendTo(new PacketTitleOverlay("Saved \u00e9t\u00e9 \u2713"), player);
        assertEquals("Saved \u00e9t\u00e9 \u2713", mc.field_71456_v.field_73838_g);
        // A packet without text arrives as an empty line.
        OverlayNetwork.INSTANCE.sendTo(new PacketTitleOverlay(), player);
        assertEquals("", mc.field_71456_v.field_73838_g);
        mc.leaveWorld();
    }
}
