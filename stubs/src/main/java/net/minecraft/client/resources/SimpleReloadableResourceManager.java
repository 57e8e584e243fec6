// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.SimpleReloadableResourceManager (host game; not served).
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

/**
 * The client's resource manager: a resource comes from the last pack that has it, its
 * {@code .mcmeta} from that pack or a later one.
 */
public class SimpleReloadableResourceManager implements IReloadableResourceManager {

    private static final Logger LOGGER = LogManager.getLogger("Minecraft");

    /**
     * One pack list serves every domain in this stub; the game keeps a fallback manager for each
     * domain the packs declare and throws FileNotFoundException for a domain that none declares.
     */
    private final List<IResourcePack> packs = new ArrayList<>();
    private final List<IResourceManagerReloadListener> listeners = new ArrayList<>();
    private final IMetadataSerializer serializer;

    public SimpleReloadableResourceManager(IMetadataSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        ResourceLocation mcmeta = new ResourceLocation(location.func_110624_b(), location.func_110623_a() + ".mcmeta");
        IResourcePack metaPack = null;
        for (int i = this.packs.size() - 1; i >= 0; i--) {
            IResourcePack pack = this.packs.get(i);
            if (metaPack == null && pack.func_110589_b(mcmeta)) {
                metaPack = pack;
            }
            if (pack.func_110589_b(location)) {
                return new SimpleResource(pack.func_110590_a(location),
                    metaPack != null ? metaPack.func_110590_a(mcmeta) : null, this.serializer);
            }
        }
        throw new FileNotFoundException(location.toString());
    }

    @Override
    public void func_110541_a(List<IResourcePack> packs) {
        this.packs.clear();
        this.packs.addAll(packs);
        List<String> names = new ArrayList<>();
        for (IResourcePack pack : packs) {
            names.add(pack.func_130077_b());
        }
        LOGGER.info("Reloading ResourceManager: " + String.join(", ", names));
        for (IResourceManagerReloadListener listener : new ArrayList<>(this.listeners)) {
            listener.func_110549_a(this);
        }
    }

    @Override
    public void func_110542_a(IResourceManagerReloadListener listener) {
        this.listeners.add(listener);
        listener.func_110549_a(this);
    }
}
