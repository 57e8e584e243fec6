// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.ITextureObject (host game; not served).
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.client.resources.IResourceManager;

/** A texture the {@link TextureManager} loads from resources and binds. */
public interface ITextureObject {

    void func_110551_a(IResourceManager resourceManager) throws IOException;
}
