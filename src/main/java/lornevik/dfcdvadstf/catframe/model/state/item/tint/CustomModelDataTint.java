package lornevik.dfcdvadstf.catframe.model.state.item.tint;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.Constants;

/**
 * Per-item colour from a {@code CustomModelData} NBT compound holding a {@code colors} int array.
 *
 * <p>Reads {@code colors[index]} from the item's NBT; if the compound, key or index is absent it
 * returns pure white ({@code 0xFFFFFF}), so an item without {@code CustomModelData} renders
 * untinted. Reads NBT only; it has no render deps.
 */
public class CustomModelDataTint implements ItemTint {

    private final int index;

    public CustomModelDataTint(int index) {
        this.index = index;
    }

    @Override
    public int compute(ItemStack stack, RenderPhase phase) {
        if (stack == null) return 0xFFFFFF;
        NBTTagCompound tag = stack.func_77978_p();
        // The type check rejects a CustomModelData tag that exists but is not a compound, so a
        // differently typed tag reads as untinted.
        if (tag == null || !tag.func_150297_b("CustomModelData", Constants.NBT.TAG_COMPOUND)) {
            return 0xFFFFFF;
        }
        NBTTagCompound cmd = tag.func_74775_l("CustomModelData");
        // A colors key of another NBT type is treated as absent.
        if (!cmd.func_150297_b("colors", Constants.NBT.TAG_INT_ARRAY)) return 0xFFFFFF;
        int[] colors = cmd.func_74759_k("colors");
        // Negative or too-large indices fall back to white rather than throwing.
        if (index < 0 || index >= colors.length) return 0xFFFFFF;
        // The mask drops any high byte stored with the colour, so 0xFF112233 yields 0x112233.
        return colors[index] & 0xFFFFFF;
    }
}
