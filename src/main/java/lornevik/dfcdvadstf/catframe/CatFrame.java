package lornevik.dfcdvadstf.catframe;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import lornevik.dfcdvadstf.catframe.proxy.CommonProxy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CatFrame's main mod class. Each lifecycle handler hands on to the proxy of the loading side.
 */
@Mod(modid = Tags.MODID, name = Tags.NAME, version = Tags.VERSION)
public class CatFrame {

    /** The mod's log; pre-init replaces it with the one FML gives. */
    public static Logger logger = LogManager.getLogger(Tags.MODID);

    /**
     * FML fills this with the ClientProxy or ServerProxy named here, by the running side, before
     * the lifecycle handlers below are called.
     */
    @SidedProxy(clientSide = "lornevik.dfcdvadstf.catframe.proxy.ClientProxy",
                serverSide = "lornevik.dfcdvadstf.catframe.proxy.ServerProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Swapped before the proxy runs, so proxy pre-init already logs through FML's mod log.
        logger = event.getModLog();
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Nothing is done here beyond the side's proxy.
        proxy.serverStarting(event);
    }
}
