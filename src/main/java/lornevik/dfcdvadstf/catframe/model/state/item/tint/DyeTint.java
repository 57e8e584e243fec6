package lornevik.dfcdvadstf.catframe.model.state.item.tint;

import lornevik.dfcdvadstf.catframe.core.component.predicates.DyedItemColor;
import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import net.minecraft.item.ItemStack;

/**
 * Per-item colour for dyeable items, read from the stack's NBT.
 *
 * <p>Reads {@link DyedItemColor} via {@link DyedItemColor#SERIALIZER}: if set, returns its colour
 * as pure RGB ({@code & 0xFFFFFF}); if absent returns {@code defaultColor}. Reads NBT only; it has
 * no render dependencies.
 */
public class DyeTint implements ItemTint {

    /** Default leather colour. */
    public static final int DEFAULT_LEATHER_COLOR = 0xA06540;

    private final int defaultColor;

    /** Defaults to the leather colour, {@link #DEFAULT_LEATHER_COLOR}. */
    public DyeTint() {
        this(DEFAULT_LEATHER_COLOR);
    }

    public DyeTint(int defaultColor) {
        // Masking here means compute always returns pure RGB, even for the default path.
        this.defaultColor = defaultColor & 0xFFFFFF;
    }

    @Override
    public int compute(ItemStack stack, RenderPhase phase) {
        // Stacks with no NBT at all skip the serializer and return the default.
        if (stack == null || !stack.func_77942_o()) return defaultColor;
        DyedItemColor dyed = DyedItemColor.SERIALIZER.read(stack.func_77978_p());
        // A null result from the serializer means no dye is set.
        return dyed != null ? dyed.getRgb() & 0xFFFFFF : defaultColor;
    }
}
