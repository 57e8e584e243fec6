/*
 * Injects at the start of Minecraft.refreshResources to register the texture-stretching metadata
 * section with the client's metadata serializer and clear its cache on every refresh, before the
 * original body runs.
 */
package lornevik.dfcdvadstf.catframe.mixin.middle.resource;

import lornevik.dfcdvadstf.catframe.ui.util.TextureStretchingMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.data.IMetadataSerializer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MixinMinecraftMetadataSection {
    @Shadow
    private IMetadataSerializer field_110452_an;

    @Inject(method = "refreshResources", at = @At("HEAD"))
    private void catframe$registerStretchingMetadata(CallbackInfo ci) {
        TextureStretchingMetadata.registerSection(this.field_110452_an);
        TextureStretchingMetadata.clearCache();
    }
}
