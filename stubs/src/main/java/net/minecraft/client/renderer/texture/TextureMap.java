// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.TextureMap (host game; not served).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.block.Block;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * An atlas: the blocks' (type 0, {@code textures/blocks}) or the items' (type 1,
 * {@code textures/items}). Loading it stitches it: Forge's pre event, the icons of every registered
 * block or item, each sprite sized from its PNG (16x16 when there is none) and placed in rows, then
 * the post event.
 */
public class TextureMap implements ITextureObject, IIconRegister {

    private static final Logger LOGGER = LogManager.getLogger("Minecraft");

    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    public static final ResourceLocation field_110576_c = new ResourceLocation("textures/atlas/items.png");

    private final int field_94255_a;
    private final String field_94254_c;
    private final Map<String, TextureAtlasSprite> field_110574_e = new LinkedHashMap<>();
    private final Map<String, TextureAtlasSprite> field_94252_e = new HashMap<>();
    private final TextureAtlasSprite field_94249_f = new TextureAtlasSprite("missingno");
    /** Stand-in only: the atlas size after the last stitch. */
    public int width;
    public int height;

    public TextureMap(int type, String basePath) {
        this.field_94255_a = type;
        this.field_94254_c = basePath;
    }

    public int func_130086_a() {
        return this.field_94255_a;
    }

    @Override
    public IIcon func_94245_a(String name) {
        // A null name is accepted here; the game throws IllegalArgumentException.
        TextureAtlasSprite sprite = this.field_110574_e.get(name);
        if (sprite == null) {
            sprite = new TextureAtlasSprite(name);
            this.field_110574_e.put(name, sprite);
        }
        return sprite;
    }

    /** The stitched sprite with that name, or the missing sprite. */
    public TextureAtlasSprite func_110572_b(String name) {
        TextureAtlasSprite sprite = this.field_94252_e.get(name);
        return sprite != null ? sprite : this.field_94249_f;
    }

    /** Stitches the atlas afresh. */
    @Override
    public void func_110551_a(IResourceManager resourceManager) {
        this.field_110574_e.clear();
        this.field_94252_e.clear();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(this));
        func_94247_b();
        List<TextureAtlasSprite> sprites = new ArrayList<>(this.field_110574_e.values());
        for (TextureAtlasSprite sprite : sprites) {
            ResourceLocation file = func_147634_a(new ResourceLocation(sprite.func_94215_i()));
            try (InputStream in = resourceManager.func_110536_a(file).func_110527_b()) {
                BufferedImage image = ImageIO.read(in);
                sprite.func_110966_b(image.getWidth());
                sprite.func_110969_c(image.getHeight());
            } catch (IOException | RuntimeException e) {
                // The sprite stays, at its default size; the game leaves an unreadable sprite out
                // and gives it the missing texture.
                LOGGER.debug("Using 16x16 for " + file + ": " + e);
            }
        }
        sprites.add(this.field_94249_f);
        place(sprites);
        for (TextureAtlasSprite sprite : this.field_110574_e.values()) {
            this.field_94252_e.put(sprite.func_94215_i(), sprite);
        }
        LOGGER.info("Stitched " + (this.field_94255_a == 0 ? "blocks" : "items") + " atlas: "
            + this.field_110574_e.size() + " sprites, " + this.width + "x" + this.height);
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(this));
    }

    /** Lets every registered block (type 0) or item (type 1) register its icons. */
    private void func_94247_b() {
        if (this.field_94255_a == 0) {
            for (Object block : Block.field_149771_c) {
                ((Block) block).func_149651_a(this);
            }
        } else {
            for (Object item : Item.field_150901_e) {
                ((Item) item).func_94581_a(this);
            }
        }
    }

    /** The PNG of a sprite name: {@code ns:name} is {@code ns:<basePath>/name.png}. */
    private ResourceLocation func_147634_a(ResourceLocation name) {
        return new ResourceLocation(name.func_110624_b(), this.field_94254_c + "/" + name.func_110623_a() + ".png");
    }

    /** Shelf packing, tallest first, into a power-of-two square wide enough for the area. */
    private void place(List<TextureAtlasSprite> sprites) {
        // This is not the game's Stitcher, so sprite positions and the atlas size need not match
        // the game's.
        sprites.sort((a, b) -> b.func_94216_b() - a.func_94216_b());
        long area = 0;
        int widest = 1;
        for (TextureAtlasSprite sprite : sprites) {
            area += (long) sprite.func_94211_a() * sprite.func_94216_b();
            widest = Math.max(widest, sprite.func_94211_a());
        }
        int w = Integer.highestOneBit(Math.max(widest, (int) Math.ceil(Math.sqrt(area))) * 2 - 1);
        int[] at = new int[sprites.size() * 2];
        int x = 0;
        int y = 0;
        int row = 0;
        for (int i = 0; i < sprites.size(); i++) {
            TextureAtlasSprite sprite = sprites.get(i);
            if (x + sprite.func_94211_a() > w) {
                x = 0;
                y += row;
                row = 0;
            }
            at[i * 2] = x;
            at[i * 2 + 1] = y;
            x += sprite.func_94211_a();
            row = Math.max(row, sprite.func_94216_b());
        }
        int h = Integer.highestOneBit(Math.max(1, y + row) * 2 - 1);
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).func_110971_a(w, h, at[i * 2], at[i * 2 + 1], false);
        }
        this.width = w;
        this.height = h;
    }
}
