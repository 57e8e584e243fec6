// Stand-in for Minecraft 1.7.10's net.minecraft.client.Minecraft (host game; not served).
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.DefaultResourcePack;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.ResourcePackRepository;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.client.resources.data.PackMetadataSection;
import net.minecraft.client.resources.data.PackMetadataSectionSerializer;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChunkCoordinates;

/**
 * The client, without a window: a display of 854x480 at GUI scale 2, the resources and atlases,
 * the open screen, and a single-player world on an in-process server.
 */
public class Minecraft {

    private static final Logger LOGGER = LogManager.getLogger("Minecraft");
    private static Minecraft field_71432_P;

    public final File field_71412_D;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GuiIngame field_71456_v = new GuiIngame();
    public final RenderGlobal field_71438_f = new RenderGlobal();
    public GuiScreen field_71462_r;
    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    private final IMetadataSerializer field_110452_an = new IMetadataSerializer();
    private final SimpleReloadableResourceManager field_110451_am;
    private final IResourcePack field_110450_ap = new DefaultResourcePack();
    private final ResourcePackRepository field_110448_aq;
    private TextureManager field_71446_o;
    private TextureMap field_147128_au;
    private MinecraftServer field_71437_Z;

    private Minecraft(File gameDir) {
        this.field_71412_D = gameDir;
        this.field_110452_an.func_110504_a(new PackMetadataSectionSerializer(), PackMetadataSection.class);
        this.field_110451_am = new SimpleReloadableResourceManager(this.field_110452_an);
        this.field_110448_aq = new ResourcePackRepository(new File(gameDir, "resourcepacks"), this.field_110452_an);
    }

    /**
     * Starts the client once per process: loads the mods on the client side, loads the resources
     * and stitches the block and item atlases. Later calls answer the same client.
     */
    public static synchronized Minecraft boot(File gameDir) {
        if (field_71432_P == null) {
            field_71432_P = new Minecraft(gameDir);
            field_71432_P.func_71384_a();
        }
        return field_71432_P;
    }

    private void func_71384_a() {
        Loader.instance().loadMods(Side.CLIENT, this.field_71412_D);
        func_110436_a();
        this.field_71446_o = new TextureManager(this.field_110451_am);
        this.field_110451_am.func_110542_a(this.field_71446_o);
        this.field_147128_au = new TextureMap(0, "textures/blocks");
        this.field_71446_o.func_110579_a(TextureMap.field_110575_b, this.field_147128_au);
        this.field_71446_o.func_110579_a(TextureMap.field_110576_c, new TextureMap(1, "textures/items"));
    }

    public static Minecraft func_71410_x() {
        return field_71432_P;
    }

    /** Milliseconds of a steady clock. */
    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    /** Reloads every resource from the class path and the packs now in {@code resourcepacks/}. */
    public void func_110436_a() {
        List<IResourcePack> packs = new ArrayList<>();
        packs.add(this.field_110450_ap);
        this.field_110448_aq.func_110611_a();
        for (ResourcePackRepository.Entry entry : this.field_110448_aq.func_110613_c()) {
            packs.add(entry.func_110514_c());
        }
        this.field_110451_am.func_110541_a(packs);
    }

    public IReloadableResourceManager func_110442_L() {
        return this.field_110451_am;
    }

    public TextureManager func_110434_K() {
        return this.field_71446_o;
    }

    public TextureMap func_147117_R() {
        return this.field_147128_au;
    }

    public MinecraftServer func_71401_C() {
        return this.field_71437_Z;
    }

    /** Closes the open screen and opens the given one (null for none), sized to the scaled display. */
    public void func_147108_a(GuiScreen screen) {
        if (this.field_71462_r != null) {
            this.field_71462_r.func_146281_b();
        }
        // A null screen stays null here; the real client opens the main menu instead when no world
        // is loaded.
        this.field_71462_r = screen;
        if (screen != null) {
            ScaledResolution scaled = new ScaledResolution(this, this.field_71443_c, this.field_71440_d);
            screen.func_146280_a(this, scaled.func_78326_a(), scaled.func_78328_b());
        }
    }

    /**
     * Opens a single-player world: starts an in-process server on it and logs the local player
     * "Player" in at the spawn, as an operator.
     */
    public void openWorld(String worldName) {
        this.field_71437_Z = new MinecraftServer(this.field_71412_D, worldName);
        this.field_71437_Z.startServer();
        ChunkCoordinates spawn = this.field_71437_Z.func_130014_f_().func_72861_E();
        EntityPlayerMP player = this.field_71437_Z.loginPlayer("Player", spawn.field_71574_a + 0.5D, spawn.field_71572_b,
            spawn.field_71573_c + 0.5D);
        this.field_71441_e = new WorldClient(worldName);
        this.field_71439_g = new EntityClientPlayerMP(this, this.field_71441_e, player);
        func_147108_a(null);
    }

    /**
     * One client tick: the tick events around the open screen's input and update (input with no
     * screen open is dropped), then one tick of the in-process server.
     */
    public void runTick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.field_71462_r != null) {
            this.field_71462_r.func_146269_k();
            if (this.field_71462_r != null) {
                this.field_71462_r.func_73876_c();
            }
        } else {
            // Events with no screen open are thrown away here; the real client turns them into
            // player movement, keys and clicks.
            while (Mouse.next() || Keyboard.next()) {
                // no screen takes the input
            }
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The real integrated server ticks on its own thread; here it runs one tick after each
        // client tick, so the two stay in step.
        if (this.field_71437_Z != null) {
            this.field_71437_Z.tick();
        }
    }

    /** Leaves the world: tells the mods the connection is gone and stops the server. */
    public void leaveWorld() {
        if (this.field_71437_Z == null) {
            return;
        }
        LOGGER.info("Leaving world " + this.field_71437_Z.func_130014_f_().worldName);
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        this.field_71437_Z.stopServer();
        this.field_71437_Z = null;
        this.field_71439_g = null;
        this.field_71441_e = null;
    }
}
