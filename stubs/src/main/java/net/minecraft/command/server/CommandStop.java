// Stand-in for Minecraft 1.7.10's net.minecraft.command.server.CommandStop (host game; not served).
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;

/** /stop: ends the server after the current tick. */
public class CommandStop extends CommandBase {

    @Override
    public String func_71517_b() { return "stop"; }

    @Override
    public String func_71518_a(ICommandSender sender) { return "commands.stop.usage"; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        sender.func_145747_a(new ChatComponentTranslation("commands.stop.start"));
        MinecraftServer.func_71276_C().func_71263_m();
    }
}
