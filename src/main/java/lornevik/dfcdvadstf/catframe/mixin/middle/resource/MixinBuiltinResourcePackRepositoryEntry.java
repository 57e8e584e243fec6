/*
 * Adds builtin-pack state to ResourcePackRepository.Entry. catframe$setupBuiltin writes the pack,
 * metadata and icon straight into the entry's shadowed fields and stores an id. A non-null id
 * marks the entry as builtin, and for such an entry updateResourcePack is cancelled at its start,
 * so the original method never runs and the values set here stay in place.
 */
package lornevik.dfcdvadstf.catframe.mixin.middle.resource;

import lornevik.dfcdvadstf.catframe.resources.builtin.BuiltinPackEntry;

import java.awt.image.BufferedImage;

import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.ResourcePackRepository;
import net.minecraft.client.resources.data.PackMetadataSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResourcePackRepository.Entry.class)
public abstract class MixinBuiltinResourcePackRepositoryEntry implements BuiltinPackEntry {
    @Shadow
    private IResourcePack field_110524_c;
    @Shadow
    private PackMetadataSection field_110521_d;
    @Shadow
    private BufferedImage field_110522_e;

    /**
     * Null until catframe$setupBuiltin is called, and null means an ordinary entry, so passing a
     * null id sets the fields but leaves the entry non-builtin.
     */
    @Unique
    private String catframe$builtinPackId;

    @Override
    public boolean catframe$isBuiltin() {
        return this.catframe$builtinPackId != null;
    }

    @Override
    public String catframe$getBuiltinId() {
        return this.catframe$builtinPackId;
    }

    @Override
    public void catframe$setupBuiltin(String id, IResourcePack pack, PackMetadataSection metadata, BufferedImage icon) {
        this.catframe$builtinPackId = id;
        this.field_110524_c = pack;
        this.field_110521_d = metadata;
        this.field_110522_e = icon;
    }

    @Inject(method = "updateResourcePack", at = @At("HEAD"), cancellable = true)
    private void catframe$skipFileUpdate(CallbackInfo ci) {
        // Ordinary entries, with a null id, are not touched and run the original method.
        if (this.catframe$builtinPackId != null) {
            ci.cancel();
        }
    }
}
