// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTTagInt (host game; not served).
package net.minecraft.nbt;

public class NBTTagInt extends NBTBase {

    private final int data;

    public NBTTagInt(int data) { this.data = data; }

    public int func_150287_d() { return data; }

    @Override
    public byte func_74732_a() { return 3; }

    @Override
    public NBTBase func_74737_b() { return new NBTTagInt(data); }
}
