/*
 * Runs the start-up steps shared by both sides. preInit registers the two plushy items, the
 * overlay network, data pack sync and the function hooks. serverStarting registers three commands
 * and then bootstraps the data packs. The only state linking the two methods is configDir: preInit
 * sets it and serverStarting reads it. So preInit must run first on the same proxy instance, or
 * bootstrap receives null.
 */
package lornevik.dfcdvadstf.catframe.proxy;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;

import lornevik.dfcdvadstf.catframe.BingoPlushyItem;
import lornevik.dfcdvadstf.catframe.BlueyPlushyItem;
import lornevik.dfcdvadstf.catframe.command.CommandDataPack;
import lornevik.dfcdvadstf.catframe.command.CommandExecute;
import lornevik.dfcdvadstf.catframe.command.CommandFunction;
import lornevik.dfcdvadstf.catframe.datapack.DataPackManager;
import lornevik.dfcdvadstf.catframe.datapack.DataPackSync;
import lornevik.dfcdvadstf.catframe.datapack.mcfunction.FunctionManager;
import lornevik.dfcdvadstf.catframe.network.OverlayNetwork;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.DimensionManager;

/**
 * Start-up work of both sides: items, network channel and server hooks in pre-init; commands and
 * data packs when a server starts.
 */
public class CommonProxy {

    /** The config directory pre-init gave, handed to the data packs on server start. */
    private File configDir;

    public void preInit(FMLPreInitializationEvent event) {
        // Kept for serverStarting, which has no other source for the config directory.
        configDir = event.getModConfigurationDirectory();
        GameRegistry.registerItem(new BingoPlushyItem(), "bingo_plushy");
        GameRegistry.registerItem(new BlueyPlushyItem(), "bluey_plushy");
        OverlayNetwork.init();
        DataPackSync.register();
        FunctionManager.register();
    }

    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandDataPack());
        event.registerServerCommand(new CommandFunction());
        event.registerServerCommand(new CommandExecute());
        MinecraftServer server = event.getServer();
        // Runs after the commands are registered. It passes the directory stored by preInit
        // together with the current save root.
        DataPackManager.bootstrap(configDir, server.func_71209_f(""), DimensionManager.getCurrentSaveRootDirectory());
    }
}
