/*
 * Takes over in-frame rendering for items that have a registered model. On each item-frame render
 * event it inspects the framed stack, cancels vanilla's render and passes the stack to the render
 * dispatcher.
 */
package lornevik.dfcdvadstf.catframe.adapter.vanilla.model;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import lornevik.dfcdvadstf.catframe.model.ModelRegistry;
import lornevik.dfcdvadstf.catframe.model.RenderDispatcher;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderItemInFrameEvent;

public class RenderItemInFrameHandler {

    @SubscribeEvent
    public void onRenderItemInFrame(RenderItemInFrameEvent event) {

        if (event.entityItemFrame == null)
            return;
        ItemStack stack = event.entityItemFrame.func_82335_i();
        // Empty frames and stacks without an item are left to vanilla handling.
        if (stack == null || stack.func_77973_b() == null)
            return;
        // filled maps keep vanilla's in-frame rendering
        if (stack.func_77973_b() == Items.field_151098_aY)
            return;
        // Items with no registered model keep vanilla rendering, and the event is cancelled only
        // after every check has passed.
        if (!ModelRegistry.hasItemModel(stack.func_77973_b()))
            return;
        event.setCanceled(true);
        RenderDispatcher.renderItemInFrame(stack);
    }

}
