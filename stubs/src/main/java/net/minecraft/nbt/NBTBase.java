// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTBase (host game; not served).
package net.minecraft.nbt;

public abstract class NBTBase {

    /** The tag type id (see Forge's Constants.NBT). */
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();
}
