// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IReloadableResourceManager (host game; not served).
package net.minecraft.client.resources;

import java.util.List;

/** A resource manager whose packs can be replaced, telling its listeners each time. */
public interface IReloadableResourceManager extends IResourceManager {

    /** Replaces the packs (later ones override earlier ones) and runs every reload listener. */
    void func_110541_a(List<IResourcePack> packs);

    /** Adds a listener and runs it once at once, as vanilla does. */
    void func_110542_a(IResourceManagerReloadListener listener);
}
