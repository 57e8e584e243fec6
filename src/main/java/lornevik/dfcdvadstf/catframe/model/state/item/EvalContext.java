/*
 * Holds, in final fields, the two inputs an item-axis evaluation reads: the stack being rendered
 * and the render phase. Either may be null, and the getters return them as given.
 */
package lornevik.dfcdvadstf.catframe.model.state.item;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;

/**
 * Item-axis 求值上下文。承载 ItemStack（主输入）+ RenderPhase。
 */
public final class EvalContext {

    @Nullable private final ItemStack stack;
    @Nullable private final RenderPhase phase;

    public EvalContext(@Nullable ItemStack stack,
                       @Nullable RenderPhase phase) {
        this.stack = stack;
        this.phase = phase;
    }

    @Nullable public ItemStack getStack() { return stack; }
    @Nullable public RenderPhase getPhase() { return phase; }
}
