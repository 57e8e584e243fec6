// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.SimpleTexture (host game; not served).
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** A texture that is one PNG; the stand-in only opens it, as there is no GL to upload it to. */
public class SimpleTexture implements ITextureObject {

    protected final ResourceLocation field_110568_b;

    public SimpleTexture(ResourceLocation location) {
        this.field_110568_b = location;
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        resourceManager.func_110536_a(this.field_110568_b).func_110527_b().close();
    }
}
