package lornevik.dfcdvadstf.catframe.model.render.extension;

import net.minecraft.client.renderer.texture.TextureMap;

/**
 * 树叶贴图的两种画质: 精美 ({@code leaves_oak}) 与快速, 即不透明 ({@code leaves_oak_opaque})。
 * 两套贴图都在 block atlas stitch 前登记。
 */
public final class LeavesGraphicsExtension {

    /** leaves 的四种与 leaves2 的两种。 */
    private static final String[] TYPES = {"oak", "spruce", "birch", "jungle", "acacia", "big_oak"};

    private LeavesGraphicsExtension() {}

    /**
     * Call before the block atlas stitches. Each type registers a fancy and an opaque texture, so
     * six types give twelve names.
     */
    public static void registerTextures(TextureMap map) {
        for (String type : TYPES) {
            map.func_94245_a("leaves_" + type);
            map.func_94245_a("leaves_" + type + "_opaque");
        }
    }

    /** stitch 后无需保存: 两套贴图按名字直接从 atlas 取。 */
    public static void onTextureStitchPost(TextureMap map) {
    }
}
