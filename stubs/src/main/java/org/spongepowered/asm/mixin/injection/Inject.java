// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.Inject (not served).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Injects a callback into the named target methods at the given points. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {

    String[] method();

    At[] at();

    boolean cancellable() default false;

    boolean remap() default true;
}
