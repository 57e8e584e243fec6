// Stand-in for Minecraft 1.7.10's net.minecraft.command.PlayerNotFoundException (host game; not served).
package net.minecraft.command;

public class PlayerNotFoundException extends CommandException {

    public PlayerNotFoundException() { super("commands.generic.player.notFound"); }
}
