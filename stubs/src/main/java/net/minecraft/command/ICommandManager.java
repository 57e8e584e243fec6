// Stand-in for Minecraft 1.7.10's net.minecraft.command.ICommandManager (host game; not served).
package net.minecraft.command;

public interface ICommandManager {

    /** Runs the command line for the sender; answers 1 when it succeeded, else 0. */
    int func_71556_a(ICommandSender sender, String line);
}
