// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.data.PackMetadataSectionSerializer (host game; not served).
package net.minecraft.client.resources.data;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/** Reads {@code {"pack": {"pack_format": n, "description": "..."}}}. */
public class PackMetadataSectionSerializer implements IMetadataSectionSerializer<PackMetadataSection> {

    @Override
    public String func_110483_a() {
        return "pack";
    }

    @Override
    public PackMetadataSection deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject pack = json.getAsJsonObject();
        if (!pack.has("pack_format") || !pack.has("description")) {
            throw new JsonParseException("pack.mcmeta needs pack_format and description");
        }
        // Only checks that both fields exist; the game's section keeps the description and the
        // pack format.
        return new PackMetadataSection();
    }
}
