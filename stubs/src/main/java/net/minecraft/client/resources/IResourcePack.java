// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IResourcePack (host game; not served).
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

/** A source of {@code assets/<domain>/<path>} files. */
public interface IResourcePack {

    InputStream func_110590_a(ResourceLocation location) throws IOException;

    boolean func_110589_b(ResourceLocation location);

    /** A section of the pack's {@code pack.mcmeta}, or null. */
    IMetadataSection func_135058_a(IMetadataSerializer serializer, String sectionName) throws IOException;

    String func_130077_b();
}
