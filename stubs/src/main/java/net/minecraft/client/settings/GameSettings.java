// Stand-in for Minecraft 1.7.10's net.minecraft.client.settings.GameSettings (host game; not served).
package net.minecraft.client.settings;

/** The client's options, at their defaults (GUI scale 2). */
public class GameSettings {

    /**
     * The game's default is 0, automatic.
     */
    public int field_74335_Z = 2;
    public boolean field_82882_x;
}
