// Stand-in for Minecraft 1.7.10's net.minecraft.command.CommandBase (host game; not served).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

@SuppressWarnings("rawtypes")
public abstract class CommandBase implements ICommand {

    public int func_82362_a() { return 4; }

    /** The sender may run this command when it has the command's permission level. */
    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    /** The completions of the last argument; none. */
    public List func_71516_a(ICommandSender sender, String[] args) { return null; }

    /** The player named by a selector or by a name. */
    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        EntityPlayerMP[] matched = PlayerSelector.func_82380_c(sender, name);
        if (matched != null && matched.length == 1) return matched[0];
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(name);
        if (player == null) throw new PlayerNotFoundException();
        return player;
    }

    /** The options that start with the last argument, ignoring case. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<String>();
        for (String option : options) {
            if (option.regionMatches(true, 0, last, 0, last.length())) matches.add(option);
        }
        return matches;
    }
}
