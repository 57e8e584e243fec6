// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.data.IMetadataSectionSerializer (host game; not served).
package net.minecraft.client.resources.data;

import com.google.gson.JsonDeserializer;

/** Reads the {@code .mcmeta} section with its name into a section object. */
public interface IMetadataSectionSerializer<T extends IMetadataSection> extends JsonDeserializer<T> {

    String func_110483_a();
}
