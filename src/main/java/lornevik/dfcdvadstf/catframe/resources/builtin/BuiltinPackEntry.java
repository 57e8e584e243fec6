package lornevik.dfcdvadstf.catframe.resources.builtin;

import java.awt.image.BufferedImage;

import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.data.PackMetadataSection;

/**
 * A resource-pack repository entry that can hold a built-in pack supplied in memory; mixed into
 * {@link net.minecraft.client.resources.ResourcePackRepository.Entry}.
 */
public interface BuiltinPackEntry {

    /**
     * The catframe$ prefix keeps these members from clashing with names in the mixin target class.
     */
    boolean catframe$isBuiltin();

    String catframe$getBuiltinId();

    /**
     * Turns this entry into the built-in pack with the given id, contents, metadata and icon.
     */
    void catframe$setupBuiltin(String id, IResourcePack pack, PackMetadataSection metadata, BufferedImage icon);
}
