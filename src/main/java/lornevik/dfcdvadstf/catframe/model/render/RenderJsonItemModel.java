package lornevik.dfcdvadstf.catframe.model.render;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.IItemRenderSpecialProvider;
import lornevik.dfcdvadstf.catframe.model.render.extension.special.SpecialRenderRegistry;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

/**
 * Forge 物品渲染器单例: 把每种 {@link ItemRenderType} 换成 {@link RenderPhase}, 交给
 * {@link SpecialRenderRegistry} 中该物品的 {@link IItemRenderSpecialProvider}。
 * 提供器不处理的阶段 (或没有提供器时) 留给原版渲染。
 */
@SideOnly(Side.CLIENT)
public final class RenderJsonItemModel implements IItemRenderer {

    public static final RenderJsonItemModel INSTANCE = new RenderJsonItemModel();

    private RenderJsonItemModel() {}

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        // Returning false when the phase is null keeps renderItem from being reached with a type
        // that has no phase.
        IItemRenderSpecialProvider provider = SpecialRenderRegistry.getProvider(item.func_77973_b());
        RenderPhase phase = toPhase(type);
        return provider != null && phase != null && provider.handles(phase);
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        // The provider is handed no transform and sets up its own.
        return false;
    }

    /**
     * The provider is given null as its third argument; Forge's data varargs are not passed on.
     */
    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        // Forge calls this only after handleRenderType answered true, so provider and phase exist.
        SpecialRenderRegistry.getProvider(item.func_77973_b()).renderItem(item, toPhase(type), null);
    }

    /** 地图的第一人称画面没有对应阶段, 返回 null。 */
    @Nullable
    private static RenderPhase toPhase(ItemRenderType type) {
        // No Forge type maps to FIXED. Any type not listed here returns null and is left to
        // vanilla rendering.
        switch (type) {
            case ENTITY: return RenderPhase.GROUND;
            case EQUIPPED: return RenderPhase.THIRD_PERSON;
            case EQUIPPED_FIRST_PERSON: return RenderPhase.FIRST_PERSON;
            case INVENTORY: return RenderPhase.GUI;
            default: return null;
        }
    }
}
