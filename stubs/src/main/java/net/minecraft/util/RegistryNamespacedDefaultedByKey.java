// Stand-in for Minecraft 1.7.10's net.minecraft.util.RegistryNamespacedDefaultedByKey (host game; not served).
package net.minecraft.util;

/** A registry that answers the object under its default name for a name it does not hold. */
public class RegistryNamespacedDefaultedByKey extends RegistryNamespaced {

    private final String defaultName;

    public RegistryNamespacedDefaultedByKey(String defaultName) {
        this.defaultName = defaultName;
    }

    @Override
    public Object func_82594_a(String name) {
        Object object = super.func_82594_a(name);
        return object == null ? super.func_82594_a(defaultName) : object;
    }
}
