package lornevik.dfcdvadstf.catframe.model.state.item;

/**
 * 物品模型定义中的一个节点。
 */
public interface ItemStateNode {

    /**
     * {@code special} 节点: 由 {@link SpecialModelRendererRegistry} 中按类型 id 注册的工厂从 JSON 构造。
     */
    interface SpecialNode extends ItemStateNode {
    }
}
