package lornevik.dfcdvadstf.catframe.model.state;

/**
 * 方块状态更新函数 —— 接收上下文并返回新的 BlockState。
 */
@FunctionalInterface
public interface StateUpdater {
    /**
     * @param ctx 世界上下文（含邻居访问能力）
     * @param current 当前状态
     * @return 新状态（不变则返回 current 引用）
     */
    BlockState update(StateUpdateContext ctx, BlockState current);
}
