// Stand-in for Minecraft 1.7.10's net.minecraft.entity.player.EntityPlayer (host game; not served).
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public abstract class EntityPlayer extends Entity implements ICommandSender {

    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    @Override
    public String func_70005_c_() { return name; }

    /**
     * Vanilla adds team name formatting and a click that suggests /msg to the player; this is
     * plain text.
     */
    @Override
    public IChatComponent func_145748_c_() { return new ChatComponentText(name); }

    /** The block the player stands in. */
    @Override
    public ChunkCoordinates func_82114_b() {
        return new ChunkCoordinates(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u + 0.5D),
                MathHelper.func_76128_c(field_70161_v));
    }

    @Override
    public World func_130014_f_() { return field_70170_p; }
}
