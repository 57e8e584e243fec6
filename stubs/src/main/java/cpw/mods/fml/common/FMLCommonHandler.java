// Stand-in for FML 1.7.10's cpw.mods.fml.common.FMLCommonHandler (host loader; not served).
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {

    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private final EventBus bus = new EventBus();

    public static FMLCommonHandler instance() { return INSTANCE; }

    /** The FML bus: tick, player and network events. */
    public EventBus bus() { return bus; }

    /** The side the mods were loaded on; null before loading. */
    public Side getSide() { return Loader.instance().getSide(); }
}
