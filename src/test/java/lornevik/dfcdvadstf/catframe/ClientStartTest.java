package lornevik.dfcdvadstf.catframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 3, job 3: the client starts with the mod, chats a command and leaves the world. */
public class ClientStartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Counts the disconnections posted on the FML bus. */
    public static class Disconnections {
        int count;

        @SubscribeEvent
        public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
            this.count++;
        }
    }

    @Test
    public void clientStitchesChatsAndLeaves() {
        Minecraft mc = Minecraft.boot(tmp.getRoot());
        // Item icons are looked up in this map, stone in the one func_147117_R returns.
        TextureMap items = (TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110576_c);
        assertEquals("stone", mc.func_147117_R().func_110572_b("stone").func_94215_i());
        assertEquals("stick", items.func_110572_b("stick").func_94215_i());

        mc.openWorld("world");
        mc.field_71439_g.func_71165_d("/say hi");
        List<IChatComponent> received = mc.field_71456_v.func_146158_b().field_146252_h;
        // The say output must be the newest chat line.
        assertEquals("[Player] hi", received.get(received.size() - 1).func_150260_c());

        Disconnections disconnections = new Disconnections();
        // Registered only after the world is open, so only the disconnection from leaving is
        // counted.
        FMLCommonHandler.instance().bus().register(disconnections);
        mc.leaveWorld();
        assertEquals(1, disconnections.count);
        // func_71276_C must return null once the world is left.
        assertNull(MinecraftServer.func_71276_C());
    }
}
