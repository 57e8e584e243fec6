package lornevik.dfcdvadstf.catframe.resources.atlas;

import lornevik.dfcdvadstf.catframe.model.VanillaTextureTracker;
import lornevik.dfcdvadstf.catframe.resources.TextureLocation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;

/**
 * 已构造的 {@link TextureLocation} 与原版 atlas 之间的登记。
 */
public final class AtlasManager {

    private static final String MISSING_KEY = "missingno";

    /** Every TextureLocation built so far, in build order. */
    private static final List<TextureLocation> DEFINED = new ArrayList<>();

    private AtlasManager() {}

    /** 由 TextureLocation 构造时调用。 */
    public static void define(TextureLocation location) {
        DEFINED.add(location);
    }

    /**
     * 把已构造的 TextureLocation 登记进 id 所指的 atlas: {@code items/} 或 {@code item/} 进 item atlas,
     * {@code blocks/} 或 {@code block/} 进 block atlas; 其余的 id (例如 {@code gui/}) 不进任何 atlas。
     * 须在 stitch 之前 (Pre) 调用。
     */
    public static void registerDefinedSprites(TextureMap map) {
        // A texture type of 1 marks the item atlas. Any other type is treated as the block atlas.
        boolean itemAtlas = map.func_130086_a() == 1;
        for (TextureLocation location : DEFINED) {
            // Ids outside the item and block prefixes match neither atlas and are never
            // registered.
            if (namesAtlas(location.getSpriteId(), itemAtlas)) {
                map.func_94245_a(VanillaTextureTracker.toVanillaKey(location.getPublishKey(), itemAtlas));
            }
        }
    }

    /**
     * 发布键所在 atlas 的 missing 图标 ({@code items/}、{@code item/} 为 item atlas, 其余为 block atlas);
     * 客户端尚未启动时为 null。
     */
    @Nullable
    public static IIcon getMissingIcon(String publishKey) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return null;
        // The path after the first ':' is tested. With no ':', indexOf gives -1, so the whole key
        // is tested. Anything that is not an item path uses the block atlas.
        TextureMap map = namesAtlas(publishKey.substring(publishKey.indexOf(':') + 1), true)
            ? (TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110576_c)
            : mc.func_147117_R();
        return map.func_110572_b(MISSING_KEY);
    }

    private static boolean namesAtlas(String spriteId, boolean itemAtlas) {
        return itemAtlas
            ? spriteId.startsWith("items/") || spriteId.startsWith("item/")
            : spriteId.startsWith("blocks/") || spriteId.startsWith("block/");
    }
}
