// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.data.IMetadataSerializer (host game; not served).
package net.minecraft.client.resources.data;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The registry of {@code .mcmeta} section serializers, by section name. */
public class IMetadataSerializer {

    private final Map<String, Class<?>> sectionClasses = new HashMap<>();
    private final GsonBuilder gsonBuilder = new GsonBuilder();
    private Gson gson;

    public <T extends IMetadataSection> void func_110504_a(IMetadataSectionSerializer<T> serializer, Class<T> sectionClass) {
        this.sectionClasses.put(serializer.func_110483_a(), sectionClass);
        this.gsonBuilder.registerTypeHierarchyAdapter(sectionClass, serializer);
        this.gson = null;
    }

    /** The named section of a parsed {@code .mcmeta}; null when it is absent or no serializer reads it. */
    @SuppressWarnings("unchecked")
    public <T extends IMetadataSection> T func_110503_a(String sectionName, JsonObject json) {
        Class<?> sectionClass = this.sectionClasses.get(sectionName);
        JsonElement section = json.get(sectionName);
        // A non-object section or unknown name gives null here; the game throws
        // IllegalArgumentException.
        if (sectionClass == null || section == null || !section.isJsonObject()) {
            return null;
        }
        if (this.gson == null) {
            this.gson = this.gsonBuilder.create();
        }
        return (T) this.gson.fromJson(section, sectionClass);
    }
}
