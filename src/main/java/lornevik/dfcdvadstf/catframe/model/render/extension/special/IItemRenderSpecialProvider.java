package lornevik.dfcdvadstf.catframe.model.render.extension.special;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import lornevik.dfcdvadstf.catframe.model.render.api.RenderPhase;

import javax.annotation.Nullable;
import javax.vecmath.Matrix4d;

import net.minecraft.item.ItemStack;

/**
 * 物品特殊渲染提供器。通过 {@link SpecialRenderRegistry} 注册后，该物品的渲染会在提供器
 * 声明处理的阶段交由本提供器完成。
 */
@SideOnly(Side.CLIENT)
public interface IItemRenderSpecialProvider {

    /**
     * @return true 表示本提供器负责 {@code phase} 阶段的渲染。
     */
    boolean handles(RenderPhase phase);

    /**
     * 在 {@code phase} 下渲染 {@code stack}。
     *
     * @param transform  渲染所用的变换矩阵，可能为 null。
     */
    void renderItem(ItemStack stack, RenderPhase phase, @Nullable Matrix4d transform);
}
