package lornevik.dfcdvadstf.catframe.model.render.extension.tint;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/**
 * 树叶方块一侧的 tint。树叶方块有两种 (leaves 与 leaves2); 物品一侧见 {@link LeavesInHandTintProvider}。
 */
public final class LeavesTintProvider {

    private LeavesTintProvider() {}

    /** 第二种树叶方块 (金合欢、深色橡树), 尚未注册时为 null。 */
    @Nullable
    public static Block getLeaves2Block() {
        // Returns whatever Blocks.field_150361_u holds at call time, so call after block
        // registration.
        return Blocks.field_150361_u;
    }
}
