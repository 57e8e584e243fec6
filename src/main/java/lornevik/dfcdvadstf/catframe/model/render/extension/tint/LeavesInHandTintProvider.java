/*
 * Supplies foliage colours for leaf item stacks, and register installs this provider in
 * TintRegistry for both leaf block items. getTint checks for the second leaf item first, then
 * picks a colour from the low two bits of the damage value.
 */
package lornevik.dfcdvadstf.catframe.model.render.extension.tint;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.ColorizerFoliage;

/**
 * 树叶物品的 tint。物品没有方块坐标，因此按物品 damage 值选取固定的树叶颜色；
 * 方块路径由 {@link LeavesTintProvider} 负责。
 */
public class LeavesInHandTintProvider implements IItemTintProvider {
    @Override
    public int getTint(ItemStack stack, int tintIndex) {
        Item item = stack.func_77973_b();
        Block leaves2 = LeavesTintProvider.getLeaves2Block();
        // This runs before the damage bits are read, so metadata on the second leaf item never
        // selects the per-meta colours.
        if (leaves2 != null && item == Item.func_150898_a(leaves2)) {
            // leaves2 物品一律使用基础树叶色
            return ColorizerFoliage.func_77468_c();
        }
        // damage 低两位：1 = 云杉，2 = 白桦，其余为基础树叶色
        int meta = stack.func_77960_j() & 0x3;
        // For example, damage 6 gives 6 & 3 = 2, which takes the func_77469_b branch; damage 4
        // gives 0 and the base colour.
        if (meta == 1) {
            return ColorizerFoliage.func_77466_a();
        } else if (meta == 2) {
            return ColorizerFoliage.func_77469_b();
        }
        return ColorizerFoliage.func_77468_c();
    }

    /**
     * 把本 provider 注册为两种树叶物品的 ItemStack tint。
     */
    @Override
    public void register() {
        registerLeaves1();
        registerLeaves2();
    }

    private void registerLeaves1() {
        Item leaves1 = Item.func_150898_a(Blocks.field_150362_t);
        // A block with no item form yields null, and then nothing is registered.
        if (leaves1 != null) TintRegistry.registerItemTint(leaves1, this);
    }

    private void registerLeaves2() {
        Item leaves2 = Item.func_150898_a(Blocks.field_150361_u);
        if (leaves2 != null) TintRegistry.registerItemTint(leaves2, this);
    }

}
