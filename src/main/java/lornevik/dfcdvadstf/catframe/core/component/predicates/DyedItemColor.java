package lornevik.dfcdvadstf.catframe.core.component.predicates;

import lornevik.dfcdvadstf.catframe.core.component.ComponentSerializer;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.Constants;

/**
 * A dye colour: a single 24-bit RGB integer stored under the
 * {@code display.color} NBT tag.
 */
public final class DyedItemColor {

    private final int rgb;

    public DyedItemColor(int rgb) {
        this.rgb = rgb;
    }

    public int getRgb() { return rgb; }

    /**
     * Red is bits 16 to 23: 0xFF8000 gives 255 red, 128 green, 0 blue.
     */
    public int getRed() { return (rgb >> 16) & 0xFF; }

    public int getGreen() { return (rgb >> 8) & 0xFF; }

    public int getBlue() { return rgb & 0xFF; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DyedItemColor)) return false;
        return this.rgb == ((DyedItemColor) obj).rgb;
    }

    @Override
    public int hashCode() { return rgb; }

    /**
     * Prints six upper-case hex digits with zero padding, so 0x00FF00 prints "#00FF00".
     */
    @Override
    public String toString() { return String.format("#%06X", rgb); }

    /** Serializer for DyedItemColor to/from dye NBT (the {@code display.color} int). */
    public static final ComponentSerializer<DyedItemColor> SERIALIZER = new ComponentSerializer<DyedItemColor>() {
        @Override
        public void write(NBTTagCompound nbt, DyedItemColor value) {
            // Reads the existing display compound and puts it back, so other display entries stay
            // while color is set.
            NBTTagCompound display = nbt.func_74775_l("display");
            display.func_74768_a("color", value.getRgb());
            nbt.func_74782_a("display", display);
        }

        @Nullable
        @Override
        public DyedItemColor read(NBTTagCompound nbt) {
            // A display tag of any other type reads as no colour.
            if (!nbt.func_150297_b("display", Constants.NBT.TAG_COMPOUND)) return null;
            NBTTagCompound display = nbt.func_74775_l("display");
            // No colour key means no dye component, shown as null instead of a default colour.
            if (!display.func_74764_b("color")) return null;
            return new DyedItemColor(display.func_74762_e("color"));
        }
    };
}
