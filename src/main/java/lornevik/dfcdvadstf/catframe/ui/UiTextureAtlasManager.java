package lornevik.dfcdvadstf.catframe.ui;

import lornevik.dfcdvadstf.catframe.resources.atlas.Sprite;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * 界面贴图: {@code ns:gui/...} 形式的发布键对应 {@code assets/<ns>/textures/gui/...png} 整张文件。
 */
public final class UiTextureAtlasManager {

    private static final String GUI_PREFIX = "gui/";

    private UiTextureAtlasManager() {}

    /**
     * @param publishKey 形如 {@code catframe:gui/button} 的发布键
     * @return 文件存在时为对应 sprite, 不存在时为占位 sprite ({@link Sprite#isMissing()}); 不是 gui/ 的 id 为 null
     */
    @Nullable
    public static Sprite findSprite(String publishKey) {
        // For catframe:gui/button the file is catframe:textures/gui/button.png.
        int colon = publishKey.indexOf(':');
        String id = publishKey.substring(colon + 1);
        // Keys outside gui/ return null, not a placeholder.
        if (!id.startsWith(GUI_PREFIX)) return null;
        ResourceLocation file = new ResourceLocation(publishKey.substring(0, colon), "textures/" + id + ".png");
        // The file is read on every lookup, so a resource-pack reload shows up at once.
        try (InputStream in = Minecraft.func_71410_x().func_110442_L().func_110536_a(file).func_110527_b()) {
            BufferedImage image = ImageIO.read(in);
            // ImageIO.read returns null rather than throwing when no reader knows the format;
            // throwing here sends that case to the placeholder too.
            if (image == null) throw new IOException("not an image: " + file);
            return new Sprite(publishKey, image.getWidth(), image.getHeight(), false);
        } catch (IOException e) {
            // Absent or unreadable: a 16x16 placeholder that a vanilla texture of the same name may beat.
            return new Sprite(publishKey, 16, 16, true);
        }
    }
}
