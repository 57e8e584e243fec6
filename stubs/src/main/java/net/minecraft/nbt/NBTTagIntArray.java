// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTTagIntArray (host game; not served).
package net.minecraft.nbt;

public class NBTTagIntArray extends NBTBase {

    private final int[] data;

    public NBTTagIntArray(int[] data) { this.data = data; }

    public int[] func_150302_c() { return data; }

    @Override
    public byte func_74732_a() { return 11; }

    @Override
    public NBTBase func_74737_b() { return new NBTTagIntArray(data.clone()); }
}
