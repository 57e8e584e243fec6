package lornevik.dfcdvadstf.catframe.core.component;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Writes a component value into an item's NBT and reads it back.
 *
 * @param <T> the component type
 */
public interface ComponentSerializer<T> {

    /** Stores {@code value} in {@code nbt}, keeping the entries that belong to other components. */
    void write(NBTTagCompound nbt, T value);

    /** Returns the stored value, or null when {@code nbt} does not hold this component. */
    @Nullable
    T read(NBTTagCompound nbt);
}
