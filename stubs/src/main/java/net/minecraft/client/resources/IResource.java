// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IResource (host game; not served).
package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;

/** One resource found in a pack, with the metadata of its {@code .mcmeta} file. */
public interface IResource {

    InputStream func_110527_b();

    /** The named section of the {@code .mcmeta} file, or null when the file or section is absent. */
    IMetadataSection func_110526_a(String sectionName);
}
