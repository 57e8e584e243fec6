// Stand-in for Minecraft 1.7.10's net.minecraft.command.server.CommandSetDefaultSpawnpoint (host game; not served).
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;

/** /setworldspawn: the sender's position becomes the spawn. */
public class CommandSetDefaultSpawnpoint extends CommandBase {

    @Override
    public String func_71517_b() { return "setworldspawn"; }

    @Override
    public int func_82362_a() { return 2; }

    @Override
    public String func_71518_a(ICommandSender sender) { return "commands.setworldspawn.usage"; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Vanilla also accepts x y z arguments, and without them needs a player sender; here any
        // sender's position is used.
        if (args.length != 0) throw new WrongUsageException("commands.setworldspawn.usage");
        ChunkCoordinates at = sender.func_82114_b();
        sender.func_130014_f_().func_72950_A(at.field_71574_a, at.field_71572_b, at.field_71573_c);
        sender.func_145747_a(new ChatComponentTranslation("commands.setworldspawn.success",
                at.field_71574_a, at.field_71572_b, at.field_71573_c));
    }
}
