/*
 * Single-method contract, usable as a lambda, taking the update context and a block state.
 */
package lornevik.dfcdvadstf.catframe.model.state;

/**
 * 判断给定方块状态在当前更新上下文下是否渲染。
 */
@FunctionalInterface
public interface RenderPredicate {
    boolean shouldRender(StateUpdateContext context, BlockState state);
}
