// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.DefaultResourcePack (host game; not served).
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

/**
 * The class path's {@code assets/}, for every domain: the game's own files and, as FML's mod packs
 * do, those of the loaded mods.
 */
public class DefaultResourcePack implements IResourcePack {

    private static String path(ResourceLocation location) {
        return "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }

    @Override
    public InputStream func_110590_a(ResourceLocation location) throws IOException {
        InputStream in = DefaultResourcePack.class.getClassLoader().getResourceAsStream(path(location));
        if (in == null) {
            throw new FileNotFoundException(location.toString());
        }
        return in;
    }

    @Override
    public boolean func_110589_b(ResourceLocation location) {
        return DefaultResourcePack.class.getClassLoader().getResource(path(location)) != null;
    }

    @Override
    public IMetadataSection func_135058_a(IMetadataSerializer serializer, String sectionName) {
        // Always null here; the game reads the class path's pack.mcmeta.
        return null;
    }

    @Override
    public String func_130077_b() {
        return "Default";
    }
}
