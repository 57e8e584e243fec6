// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.TextureManager (host game; not served).
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.util.ResourceLocation;

/** Loads textures by location, reloads them all with the resources, and binds them. */
public class TextureManager implements IResourceManagerReloadListener {

    private static final Logger LOGGER = LogManager.getLogger("Minecraft");

    private final Map<ResourceLocation, ITextureObject> field_110585_a = new LinkedHashMap<>();
    private IResourceManager field_110582_d;
    /** Stand-in only: the texture bound last, as the GL would hold it. */
    public ResourceLocation bound;

    public TextureManager(IResourceManager resourceManager) {
        this.field_110582_d = resourceManager;
    }

    /** Binds the texture, loading it as a plain PNG the first time. */
    public void func_110577_a(ResourceLocation location) {
        if (!this.field_110585_a.containsKey(location)) {
            func_110579_a(location, new SimpleTexture(location));
        }
        this.bound = location;
    }

    /** Loads and keeps the texture; false (and the texture is still kept) when it cannot be read. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        // A texture that fails to load stays in the map here; the game puts its missing texture in
        // its place instead.
        this.field_110585_a.put(location, texture);
        try {
            texture.func_110551_a(this.field_110582_d);
            return true;
        } catch (IOException e) {
            LOGGER.warn("Failed to load texture: " + location + " (" + e.getMessage() + ")");
            return false;
        }
    }

    public ITextureObject func_110581_b(ResourceLocation location) {
        return this.field_110585_a.get(location);
    }

    /** The atlas of a sprite type: 0 blocks, 1 items. */
    public ResourceLocation func_130087_a(int type) {
        return type == 0 ? TextureMap.field_110575_b : TextureMap.field_110576_c;
    }

    @Override
    public void func_110549_a(IResourceManager resourceManager) {
        this.field_110582_d = resourceManager;
        for (Map.Entry<ResourceLocation, ITextureObject> entry : new LinkedHashMap<>(this.field_110585_a).entrySet()) {
            func_110579_a(entry.getKey(), entry.getValue());
        }
    }
}
