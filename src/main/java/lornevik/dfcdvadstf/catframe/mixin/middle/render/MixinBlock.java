/*
 * Injects into Block so that blocks WorldTranslucentPasses marks as forced report render pass 1,
 * and blocks it marks for splitting also accept pass 0.
 */
package lornevik.dfcdvadstf.catframe.mixin.middle.render;

import lornevik.dfcdvadstf.catframe.model.render.pipeline.WorldTranslucentPasses;

import net.minecraft.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Block.class)
public abstract class MixinBlock {

    @Inject(method = "getRenderBlockPass", at = @At("HEAD"), cancellable = true)
    private void catframe$forceAlphaPass(CallbackInfoReturnable<Integer> cir) {
        Block self = (Block) (Object) this;
        if (WorldTranslucentPasses.isForced(self)) {
            WorldTranslucentPasses.noteBasePassHijack(self);
            // Returning 1 puts the block in the second pass instead of running the original
            // method, and the hijack is recorded first.
            cir.setReturnValue(1);
        }
    }

    @Inject(method = "canRenderInPass", at = @At("HEAD"), cancellable = true, remap = false)
    private void catframe$keepSolidPassToo(int pass, CallbackInfoReturnable<Boolean> cir) {
        Block self = (Block) (Object) this;
        if (WorldTranslucentPasses.shouldSplitByPass(self)) {

            // Every pass is recorded here, even those the original method goes on to decide.
            WorldTranslucentPasses.noteTessellationPass(pass);

            // Only pass 0 is forced to true; any other pass falls through to the original check.
            if (pass == 0)
                cir.setReturnValue(true);
        }
    }
}
