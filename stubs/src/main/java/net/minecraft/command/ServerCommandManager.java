// Stand-in for Minecraft 1.7.10's net.minecraft.command.ServerCommandManager (host game; not served).
package net.minecraft.command;

import net.minecraft.command.server.CommandBroadcast;
import net.minecraft.command.server.CommandSetDefaultSpawnpoint;
import net.minecraft.command.server.CommandStop;

/** The server's commands; of vanilla's, only say, setworldspawn and stop. */
public class ServerCommandManager extends CommandHandler {

    public ServerCommandManager() {
        func_71560_a(new CommandBroadcast());
        func_71560_a(new CommandSetDefaultSpawnpoint());
        func_71560_a(new CommandStop());
    }
}
