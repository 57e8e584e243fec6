// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.data.PackMetadataSection (host game; not served).
package net.minecraft.client.resources.data;

/** The {@code pack} section of a pack's {@code pack.mcmeta}. */
public class PackMetadataSection implements IMetadataSection {
}
