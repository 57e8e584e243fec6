// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable (not served).
package org.spongepowered.asm.mixin.injection.callback;

/** A callback info for a method with a result; setting the result cancels the method. */
public class CallbackInfoReturnable<R> extends CallbackInfo {

    /**
     * Ignores the value here, unlike Mixin, which stores it as the result.
     */
    public void setReturnValue(R returnValue) {
        cancel();
    }
}
