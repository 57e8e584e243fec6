// Stand-in for Minecraft 1.7.10's net.minecraft.client.entity.EntityClientPlayerMP (host game; not served).
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/**
 * The local player. Its connection is the in-process server's player of the same name: chat goes
 * there as the server's chat handler would take it, and what that player is sent comes back here.
 */
public class EntityClientPlayerMP extends EntityPlayer {

    protected final Minecraft field_71159_c;
    private final EntityPlayerMP connection;

    public EntityClientPlayerMP(Minecraft mc, World world, EntityPlayerMP connection) {
        super(world, connection.func_70005_c_());
        this.field_71159_c = mc;
        this.connection = connection;
        func_70107_b(connection.field_70165_t, connection.field_70163_u, connection.field_70161_v);
        connection.client = this::func_145747_a;
    }

    /** Sends a chat line: a leading '/' makes it a command, anything else goes to every player. */
    public void func_71165_d(String message) {
        MinecraftServer server = this.connection.field_71133_b;
        // No packet is sent: the line reaches the server's handlers directly, skipping the real
        // server's length and character checks.
        if (message.startsWith("/")) {
            server.func_71187_D().func_71556_a(this.connection, message);
        } else {
            server.func_71203_ab().func_148539_a(
                new ChatComponentTranslation("chat.type.text", this.connection.func_145748_c_(), message));
        }
    }

    /** A message from the server, shown in the chat box. */
    @Override
    public void func_145747_a(IChatComponent message) {
        this.field_71159_c.field_71456_v.func_146158_b().func_146227_a(message);
    }

    /** Only the server decides; the client itself allows level 0 alone. */
    @Override
    public boolean func_70003_b(int level, String command) {
        return level <= 0;
    }
}
