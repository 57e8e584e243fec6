package lornevik.dfcdvadstf.catframe.ui.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSectionSerializer;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

/**
 * How a GUI texture fills an area, read from the {@code gui} section of its {@code .mcmeta}:
 * <pre>{"gui": {"scaling": {"type": "stretch" | "tile" | "nine_slice", "width": 16, "height": 16,
 *     "border": 4}}}</pre>
 * {@code width} and {@code height} give the texture's size in GUI pixels (the tile size, or the
 * size the nine-slice border is measured in); 0 or absent leaves it to the caller. The border is
 * the same on every side. A texture without the section, or whose metadata cannot be read, is
 * stretched.
 */
public final class TextureStretchingMetadata implements IMetadataSection {
    public static final String SECTION = "gui";

    /**
     * Shared fallback; its zero sizes leave the caller's texture size in use.
     */
    static final TextureStretchingMetadata STRETCH = new TextureStretchingMetadata(Type.STRETCH, 0, 0, 0);

    /** One entry a texture, kept until the next resource reload. */
    private static final Map<ResourceLocation, TextureStretchingMetadata> CACHE = new HashMap<ResourceLocation, TextureStretchingMetadata>();

    final Type type;
    final int width;
    final int height;
    final int border;

    private TextureStretchingMetadata(Type type, int width, int height, int border) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.border = border;
    }

    /**
     * Lets the resource manager read the {@code gui} section.
     */
    public static void registerSection(IMetadataSerializer serializer) {
        serializer.func_110504_a(new Serializer(), TextureStretchingMetadata.class);
    }

    /**
     * Drops what was read, so changed packs are read again.
     */
    public static void clearCache() {
        // Call on resource reload, or later reads return what was cached before.
        CACHE.clear();
    }

    /**
     * Fallbacks are cached too, so a missing or broken texture is read only once until clearCache.
     */
    static TextureStretchingMetadata get(ResourceLocation texture) {
        TextureStretchingMetadata metadata = CACHE.get(texture);
        if (metadata == null) {
            metadata = read(texture);
            CACHE.put(texture, metadata);
        }
        return metadata;
    }

    private static TextureStretchingMetadata read(ResourceLocation texture) {
        try {
            IMetadataSection section = Minecraft.func_71410_x().func_110442_L().func_110536_a(texture).func_110526_a(SECTION);
            // Any section that is not this type, null included, means stretched.
            return section instanceof TextureStretchingMetadata ? (TextureStretchingMetadata) section : STRETCH;
        } catch (IOException | RuntimeException e) {
            // A missing texture or broken metadata must not stop the screen from drawing.
            return STRETCH;
        }
    }

    enum Type {
        STRETCH, TILE, NINE_SLICE
    }

    private static final class Serializer implements IMetadataSectionSerializer<TextureStretchingMetadata> {
        @Override
        public String func_110483_a() {
            return SECTION;
        }

        @Override
        public TextureStretchingMetadata deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) {
            // A gui section without scaling is stretched.
            JsonObject scaling = json.getAsJsonObject().getAsJsonObject("scaling");
            if (scaling == null) {
                return STRETCH;
            }
            // An unknown type name makes valueOf throw IllegalArgumentException. Locale.ROOT keeps
            // the upper-casing independent of the default locale, as with the Turkish dotted I.
            Type type = Type.valueOf(scaling.get("type").getAsString().toUpperCase(Locale.ROOT));
            return new TextureStretchingMetadata(type, intOf(scaling, "width"), intOf(scaling, "height"), intOf(scaling, "border"));
        }

        private static int intOf(JsonObject object, String key) {
            // An absent key reads as 0: the caller's size, or no border, so nine_slice draws only
            // the centre.
            return object.has(key) ? object.get(key).getAsInt() : 0;
        }
    }
}
