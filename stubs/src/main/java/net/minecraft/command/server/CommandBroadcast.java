// Stand-in for Minecraft 1.7.10's net.minecraft.command.server.CommandBroadcast (host game; not served).
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;

/** /say: announces the message to everyone as "[sender] message". */
public class CommandBroadcast extends CommandBase {

    @Override
    public String func_71517_b() { return "say"; }

    @Override
    public int func_82362_a() { return 1; }

    @Override
    public String func_71518_a(ICommandSender sender) { return "commands.say.usage"; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0 || args[0].isEmpty()) throw new WrongUsageException("commands.say.usage");
        // Vanilla builds this text with selector tokens such as @p replaced by player names; here
        // they stay literal.
        MinecraftServer.func_71276_C().func_71203_ab().func_148539_a(new ChatComponentTranslation(
                "chat.type.announcement", sender.func_145748_c_(), String.join(" ", args)));
    }
}
