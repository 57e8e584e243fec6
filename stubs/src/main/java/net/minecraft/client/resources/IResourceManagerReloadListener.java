// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.IResourceManagerReloadListener (host game; not served).
package net.minecraft.client.resources;

/** Told after every reload of the resource manager. */
public interface IResourceManagerReloadListener {

    void func_110549_a(IResourceManager resourceManager);
}
