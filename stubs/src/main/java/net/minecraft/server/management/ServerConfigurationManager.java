// Stand-in for Minecraft 1.7.10's net.minecraft.server.management.ServerConfigurationManager (host game; not served).
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;

/** The players online and the operators. */
public class ServerConfigurationManager {

    @SuppressWarnings("rawtypes")
    public final List field_72404_b = new ArrayList();
    /**
     * Operators are kept here as lower-case names; the game keeps them as profiles in an operator
     * list.
     */
    private final Set<String> ops = new HashSet<String>();
    private final MinecraftServer server;

    public ServerConfigurationManager(MinecraftServer server) { this.server = server; }

    public EntityPlayerMP func_152612_a(String name) {
        for (Object o : field_72404_b) {
            EntityPlayerMP player = (EntityPlayerMP) o;
            if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public String[] func_72369_d() {
        String[] names = new String[field_72404_b.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((EntityPlayerMP) field_72404_b.get(i)).func_70005_c_();
        return names;
    }

    /** Sends the message to the console and to every player. */
    public void func_148539_a(IChatComponent message) {
        server.func_145747_a(message);
        for (Object o : field_72404_b) ((EntityPlayerMP) o).func_145747_a(message);
    }

    public void addOp(String name) { ops.add(name.toLowerCase()); }

    public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }
}
