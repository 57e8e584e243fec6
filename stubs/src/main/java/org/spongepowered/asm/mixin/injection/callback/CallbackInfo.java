// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.callback.CallbackInfo (not served).
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Handed to an injected callback; a cancellable one may stop the target method. The stand-in
 * applies no mixins, so no target method runs a callback and nothing waits on its answer.
 */
public class CallbackInfo {

    /**
     * Empty here, unlike Mixin, which records cancellation or throws if not cancellable.
     */
    public void cancel() {
    }
}
