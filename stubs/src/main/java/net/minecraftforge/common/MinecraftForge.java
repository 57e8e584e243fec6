// Stand-in for Forge 1.7.10's net.minecraftforge.common.MinecraftForge (host loader; not served).
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {

    /** The Forge bus: texture-stitch, render and input events. */
    public static final EventBus EVENT_BUS = new EventBus();
}
