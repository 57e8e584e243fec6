// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.At (not served).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An injection point, such as {@code "HEAD"} or {@code "RETURN"}. */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {

    String value();
}
