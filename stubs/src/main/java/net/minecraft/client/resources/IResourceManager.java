// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IResourceManager (host game; not served).
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

/** Looks resources up across the loaded packs. */
public interface IResourceManager {

    /** The resource from the last pack that has it; {@link java.io.FileNotFoundException} when none does. */
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
