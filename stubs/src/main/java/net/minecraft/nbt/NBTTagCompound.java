// Stand-in for Minecraft 1.7.10's net.minecraft.nbt.NBTTagCompound (host game; not served).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named tags; the getters answer 0, an empty array or a new compound when the key is absent. */
public class NBTTagCompound extends NBTBase {

    private final Map<String, NBTBase> tags = new HashMap<String, NBTBase>();

    public void func_74782_a(String key, NBTBase tag) { tags.put(key, tag); }

    public void func_74768_a(String key, int value) { tags.put(key, new NBTTagInt(value)); }

    public void func_74783_a(String key, int[] value) { tags.put(key, new NBTTagIntArray(value)); }

    public NBTBase func_74781_a(String key) { return tags.get(key); }

    public boolean func_74764_b(String key) { return tags.containsKey(key); }

    /** Whether the key holds a tag of the type. */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tags.get(key);
        // Type 99 matches no tag here, whereas vanilla takes it as any numeric tag.
        return tag != null && tag.func_74732_a() == type;
    }

    public int func_74762_e(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagInt ? ((NBTTagInt) tag).func_150287_d() : 0;
    }

    public int[] func_74759_k(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).func_150302_c() : new int[0];
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    @Override
    public byte func_74732_a() { return 10; }

    @Override
    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) copy.tags.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }
}
