// Stand-in for Minecraft 1.7.10's net.minecraft.client.multiplayer.WorldClient (host game; not served).
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

/** The client's copy of the world it plays in. */
public class WorldClient extends World {

    public WorldClient(String worldName) {
        super(worldName);
    }
}
