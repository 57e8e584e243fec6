package lornevik.dfcdvadstf.catframe.model.render.api;

/**
 * 物品被渲染的场合。{@link lornevik.dfcdvadstf.catframe.model.render.RenderJsonItemModel} 把 Forge 的
 * {@code ItemRenderType} 换成这里的值再交给提供器。
 */
public enum RenderPhase {
    /** 物品栏、界面里的图标 */
    GUI,
    /** 掉落在地上的物品实体 */
    GROUND,
    /** 固定展示, 例如物品展示框 */
    FIXED,
    /** 第一人称手持 */
    FIRST_PERSON,
    /** 第三人称手持 */
    THIRD_PERSON
}
