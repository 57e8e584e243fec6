// Stand-in for Minecraft 1.7.10's net.minecraft.command.PlayerSelector (host game; not served).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChunkCoordinates;

public class PlayerSelector {

    private static final Random RANDOM = new Random();

    /**
     * The players "@a" (all), "@p" (the nearest to the sender) or "@r" (one at random) selects;
     * null for any other text, player names included.
     */
    public static EntityPlayerMP[] func_82380_c(ICommandSender sender, String token) {
        // Selectors with arguments such as @a[r=10] give null here; vanilla parses those
        // arguments.
        if (!token.matches("@[par]")) return null;
        List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
        for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            players.add((EntityPlayerMP) o);
        }
        if (players.isEmpty() || token.equals("@a")) return players.toArray(new EntityPlayerMP[0]);
        EntityPlayerMP chosen = players.get(RANDOM.nextInt(players.size()));
        if (token.equals("@p")) {
            ChunkCoordinates at = sender.func_82114_b();
            for (EntityPlayerMP p : players) {
                if (p.func_70092_e(at.field_71574_a, at.field_71572_b, at.field_71573_c)
                        < chosen.func_70092_e(at.field_71574_a, at.field_71572_b, at.field_71573_c)) chosen = p;
            }
        }
        return new EntityPlayerMP[]{chosen};
    }
}
