// Stand-in for Minecraft 1.7.10's net.minecraft.util.RegistryNamespaced (host game; not served).
package net.minecraft.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Objects by "domain:name" and by number; a name without a domain means "minecraft". */
public class RegistryNamespaced implements Iterable<Object> {

    private final Map<String, Object> byName = new LinkedHashMap<String, Object>();
    private final Map<Object, String> names = new HashMap<Object, String>();
    private final Map<Object, Integer> ids = new HashMap<Object, Integer>();

    public void func_148756_a(int id, String name, Object object) {
        String key = namespaced(name);
        byName.put(key, object);
        names.put(object, key);
        ids.put(object, id);
    }

    public Object func_82594_a(String name) { return byName.get(namespaced(name)); }

    public boolean func_148741_d(String name) { return byName.containsKey(namespaced(name)); }

    public String func_148750_c(Object object) { return names.get(object); }

    public int func_148757_b(Object object) {
        Integer id = ids.get(object);
        return id == null ? -1 : id;
    }

    /** The first free number (stand-in helper for registrations without one). */
    public int nextId() {
        int id = 0;
        for (int used : ids.values()) id = Math.max(id, used + 1);
        return id;
    }

    @Override
    public Iterator<Object> iterator() { return byName.values().iterator(); }

    private static String namespaced(String name) {
        return name.indexOf(':') < 0 ? "minecraft:" + name : name;
    }
}
