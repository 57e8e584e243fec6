// Stand-in for Minecraft 1.7.10's net.minecraft.server.MinecraftServer (host game; not served).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The server: one world, its players and the console. Messages to the console are printed as
 * they are; the players' own are printed by {@link EntityPlayerMP}.
 */
public class MinecraftServer implements ICommandSender {

    private static final Logger LOGGER = LogManager.getLogger(MinecraftServer.class);
    private static MinecraftServer instance;

    private final File gameDir;
    private final String worldName;
    private final ServerCommandManager commandManager = new ServerCommandManager();
    private final ServerConfigurationManager configManager = new ServerConfigurationManager(this);
    private World world;
    private volatile boolean running;

    public MinecraftServer(File gameDir, String worldName) {
        this.gameDir = gameDir;
        this.worldName = worldName;
        instance = this;
    }

    /** The running server, or null. */
    public static MinecraftServer func_71276_C() { return instance; }

    /**
     * Makes the folders, loads the mods on the server side (unless the client has loaded them),
     * opens the world and tells the mods the server is starting.
     */
    public void startServer() {
        getWorldDir().mkdirs();
        Loader.instance().loadMods(Side.SERVER, gameDir);
        world = new World(worldName);
        running = true;
        Loader.instance().serverStarting(this);
        LOGGER.info("Done: world " + worldName + " in " + gameDir);
    }

    public File getWorldDir() { return new File(gameDir, worldName); }

    /** A file in the game directory. */
    public File func_71209_f(String name) { return new File(gameDir, name); }

    /** Adds the player to the world; in a client's own world the player is an operator. */
    public EntityPlayerMP loginPlayer(String name, double x, double y, double z) {
        EntityPlayerMP player = new EntityPlayerMP(this, world, name);
        player.func_70107_b(x, y, z);
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT) configManager.addOp(name);
        configManager.field_72404_b.add(player);
        LOGGER.info(name + " joined the game");
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs the line as if typed at the server console. */
    public int runConsoleCommand(String line) { return commandManager.func_71556_a(this, line); }

    /**
     * Only the tick events fire; unlike vanilla, the world, players and autosaves are not ticked.
     */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void stopServer() {
        // Nothing is saved here, unlike vanilla, which saves the worlds and player data on stop.
        running = false;
        LOGGER.info("Stopping server");
        if (instance == this) instance = null;
    }

    /** Asks the server to stop after the current tick. */
    public void func_71263_m() { running = false; }

    public boolean func_71278_l() { return running; }

    public ICommandManager func_71187_D() { return commandManager; }

    public ServerConfigurationManager func_71203_ab() { return configManager; }

    public String[] func_71213_z() { return configManager.func_72369_d(); }

    @Override
    public String func_70005_c_() { return "Server"; }

    @Override
    public IChatComponent func_145748_c_() { return new ChatComponentText(func_70005_c_()); }

    @Override
    public void func_145747_a(IChatComponent message) { System.out.println(message.func_150260_c()); }

    @Override
    public boolean func_70003_b(int level, String command) { return true; }

    @Override
    public ChunkCoordinates func_82114_b() { return new ChunkCoordinates(0, 0, 0); }

    @Override
    public World func_130014_f_() { return world; }

    /**
     * --gameDir DIR (default run), --world NAME (default world), --player NAME@x,y,z (repeatable).
     * Ticks 20 times a second and runs each line of standard input as a console command until
     * stop or the end of the input.
     */
    public static void main(String[] args) throws InterruptedException {
        File gameDir = new File("run");
        String worldName = "world";
        List<String> players = new ArrayList<String>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--gameDir".equals(args[i])) gameDir = new File(args[i + 1]);
            else if ("--world".equals(args[i])) worldName = args[i + 1];
            else if ("--player".equals(args[i])) players.add(args[i + 1]);
        }
        MinecraftServer server = new MinecraftServer(gameDir, worldName);
        server.startServer();
        for (String p : players) {
            String[] pos = p.substring(p.indexOf('@') + 1).split(",");
            server.loginPlayer(p.substring(0, p.indexOf('@')), Double.parseDouble(pos[0]),
                    Double.parseDouble(pos[1]), Double.parseDouble(pos[2]));
        }
        final String end = new String("end of input");
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                LOGGER.error("Console input failed", e);
            }
            lines.add(end);
        }, "Server console");
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long start = System.currentTimeMillis();
            server.tick();
            for (String line; server.running && (line = lines.poll()) != null; ) {
                if (line == end) server.func_71263_m();
                else if (!line.trim().isEmpty()) server.runConsoleCommand(line);
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
        server.stopServer();
    }
}
