// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.data.IMetadataSection (host game; not served).
package net.minecraft.client.resources.data;

/** One parsed section of a {@code .mcmeta} file. */
public interface IMetadataSection {
}
