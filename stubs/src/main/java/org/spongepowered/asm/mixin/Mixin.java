// Stand-in for Mixin's org.spongepowered.asm.mixin.Mixin (not served; the stand-in applies no mixins).
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as a mixin into the target classes. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {

    Class<?>[] value();
}
