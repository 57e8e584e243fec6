package lornevik.dfcdvadstf.catframe.model.state.item.tint;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraftforge.common.util.Constants;

/**
 * Per-item colour for firework charges, derived from the {@code Explosion} colours.
 *
 * <p>Reads the {@code Colors} int array of the item's {@code Explosion} NBT compound:
 * <ul>
 *   <li>No explosion / no colours → {@link #DEFAULT_COLOR}.</li>
 *   <li>Single colour → that colour exactly.</li>
 *   <li>Multiple colours → their component-wise integer average.</li>
 * </ul>
 *
 * <p>Reads NBT only; it has no render dependencies.
 */
public class FireworkTint implements ItemTint {

    /** Grey used for a charge without explosion colours. */
    public static final int DEFAULT_COLOR = 0x8A8A8A;

    @Override
    public int compute(ItemStack stack, RenderPhase phase) {
        int[] colors = readExplosionColors(stack);
        if (colors == null || colors.length == 0) return DEFAULT_COLOR;
        // A single colour is returned as is, so it is not rounded through the averaging path.
        if (colors.length == 1) return colors[0] & 0xFFFFFF;
        int r = 0, g = 0, b = 0;
        for (int c : colors) {
            // The high byte of each colour is ignored, so the channel sums stay within 0..255 per
            // entry.
            r += (c & 0xFF0000) >> 16; g += (c & 0xFF00) >> 8; b += c & 0xFF;
        }
        int n = colors.length;
        // Integer division truncates each channel. For example, 0xFF0000 and 0x0000FF average to
        // 0x7F007F, since 255 / 2 is 127.
        return ((r / n) << 16) | ((g / n) << 8) | (b / n);
    }

    /**
     * The explosion's {@code Colors} int array, or null if the stack carries no firework explosion.
     */
    private static int[] readExplosionColors(ItemStack stack) {
        if (stack == null || !stack.func_77942_o()) return null;
        NBTTagCompound tag = stack.func_77978_p();
        // The compound must be stored directly under the item tag, not nested.
        if (tag == null || !tag.func_150297_b("Explosion", Constants.NBT.TAG_COMPOUND)) return null;
        NBTTagCompound explosion = tag.func_74775_l("Explosion");
        if (explosion == null || !explosion.func_150297_b("Colors", Constants.NBT.TAG_INT_ARRAY)) return null;
        // The tag is fetched again after the instanceof check, and any other tag type yields null.
        return explosion.func_74781_a("Colors") instanceof NBTTagIntArray
                ? ((NBTTagIntArray) explosion.func_74781_a("Colors")).func_150302_c() : null;
    }
}
