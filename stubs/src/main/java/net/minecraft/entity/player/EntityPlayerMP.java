// Stand-in for Minecraft 1.7.10's net.minecraft.entity.player.EntityPlayerMP (host game; not served).
package net.minecraft.entity.player;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/**
 * A player on the server. What it receives goes to the in-process client's player when one is
 * connected, else it is printed as "[NAME] <- text".
 */
public class EntityPlayerMP extends EntityPlayer {

    public final MinecraftServer field_71133_b;
    /** The connected client's receiver, or null (stand-in for the network connection). */
    public Consumer<IChatComponent> client;

    public EntityPlayerMP(MinecraftServer server, World world, String name) {
        super(world, name);
        this.field_71133_b = server;
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        if (client != null) client.accept(message);
        else System.out.println("[" + func_70005_c_() + "] <- " + message.func_150260_c());
    }

    /** Operators may run every command; other players only those of level 0. */
    @Override
    public boolean func_70003_b(int level, String command) {
        // Vanilla limits operators to the op permission level; here any operator passes every
        // level.
        return level == 0 || field_71133_b.func_71203_ab().isOp(func_70005_c_());
    }
}
