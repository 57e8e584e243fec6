// Stand-in for Forge 1.7.10's net.minecraftforge.common.DimensionManager (host loader; not served).
package net.minecraftforge.common;

import java.io.File;

import net.minecraft.server.MinecraftServer;

/** The dimensions of the running server; here only the folder of its world. */
public class DimensionManager {

    /** The running server's world folder, or null while no server runs. */
    public static File getCurrentSaveRootDirectory() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server == null ? null : server.getWorldDir();
    }
}
