package lornevik.dfcdvadstf.catframe.model;

import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;

/**
 * 把已加载的 JSON 模型用到的贴图登记进原版 atlas。
 *
 * 贴图名形如 {@code ns:blocks/x}、{@code ns:items/x} (也接受 {@code block/}、{@code item/}):
 * {@code items/}、{@code item/} 进 item atlas, 其余进 block atlas。
 */
public final class VanillaTextureTracker {

    private static final String[] BLOCK_PREFIXES = {"blocks/", "block/"};
    private static final String[] ITEM_PREFIXES = {"items/", "item/"};

    /** Model textures of the last load, by atlas; filled on the block-atlas pre-stitch. */
    private static final Set<String> BLOCK_TEXTURES = new LinkedHashSet<>();
    /**
     * Insertion-ordered sets register textures in the order they were found, and each texture only
     * once, however many models use it.
     */
    private static final Set<String> ITEM_TEXTURES = new LinkedHashSet<>();

    private VanillaTextureTracker() {}

    /**
     * 收集已加载的方块状态 (含重定向目标) 与物品模型 (含 parent 链) 用到的贴图, 把属于 block atlas 的登记进 {@code map}。
     * 在 {@link ModelManagerDataLoader#init()} 之后调用。
     */
    public static void registerTextures(TextureMap map) {
        // Cleared on every call, so textures of models that are gone do not linger across reloads.
        BLOCK_TEXTURES.clear();
        ITEM_TEXTURES.clear();
        // Shared by blockstates and item models, so a model used by many of them is read only once
        // per call.
        Set<String> models = new HashSet<>();
        for (Map<String, BlockstateJson> byName : ModelManagerDataLoader.loadedBlockstates.values()) {
            for (BlockstateJson json : byName.values()) {
                json.forEachModelPath(path -> collectTextures(path, models));
            }
        }
        for (BlockstateJson json : ModelManagerDataLoader.cachedRedirectBlockstates.values()) {
            json.forEachModelPath(path -> collectTextures(path, models));
        }
        for (String path : ModelRegistry.getItemModels()) {
            collectTextures(path, models);
        }
        // Only the block atlas is filled here. registerItemTextures later uses the item set this
        // call collected, so it must run after this.
        register(map, BLOCK_TEXTURES, false);
    }

    /** 把物品模型等用到的 item atlas 贴图登记进 {@code map}; 在 {@link #registerTextures} 之后调用。 */
    public static void registerItemTextures(TextureMap map) {
        register(map, ITEM_TEXTURES, true);
    }

    /** stitch 后无需保存: 模型按 {@link #toVanillaKey} 的名字直接从 atlas 取图标。 */
    public static void onTextureStitchPost(TextureMap map) {
    }

    public static void onTextureStitchPostItem(TextureMap map) {
    }

    /**
     * 发布键 → 1.7.10 atlas 中的图标名: 去掉 atlas 前缀, {@code minecraft} 命名空间省略。
     * 例如 {@code minecraft:blocks/stone} → {@code stone}, {@code catframe:items/cog} → {@code catframe:cog};
     * 没有前缀的 id 原样保留。
     *
     * @param itemAtlas 查找的是 item atlas
     * @return 前缀属于另一张 atlas 时为 null
     */
    @Nullable
    public static String toVanillaKey(String publishKey, boolean itemAtlas) {
        // With no colon, colon + 1 is 0, so the namespace is minecraft and the id is the whole
        // key.
        int colon = publishKey.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : publishKey.substring(0, colon);
        String id = publishKey.substring(colon + 1);
        // A key prefixed for the other atlas is refused, e.g. "minecraft:items/x" when asking for
        // the block atlas.
        for (String prefix : itemAtlas ? BLOCK_PREFIXES : ITEM_PREFIXES) {
            if (id.startsWith(prefix)) return null;
        }
        // Only the first matching prefix is removed.
        for (String prefix : itemAtlas ? ITEM_PREFIXES : BLOCK_PREFIXES) {
            if (id.startsWith(prefix)) {
                id = id.substring(prefix.length());
                break;
            }
        }
        // For example, "catframe:blocks/gear" gives "catframe:gear", and an unprefixed
        // "minecraft:stone" gives "stone" for either atlas.
        return namespace.equals("minecraft") ? id : namespace + ":" + id;
    }

    /**
     * Adds the textures of a model and its parents, sorted by atlas. Each model is read once, which
     * also ends parent cycles; unreadable models are left to the baker, which reports them.
     */
    private static void collectTextures(String modelPath, Set<String> models) {
        // models.add is false for a model already seen, which ends the walk. Shared parents are
        // read once per registerTextures, and a parent cycle stops.
        for (String current = modelPath; current != null && models.add(current); ) {
            ResourceLocation id = new ResourceLocation(current);
            ResourceLocation file = new ResourceLocation(id.func_110624_b(), "models/" + id.func_110623_a() + ".json");
            JsonObject json;
            try (Reader reader = new InputStreamReader(
                    Minecraft.func_71410_x().func_110442_L().func_110536_a(file).func_110527_b(), StandardCharsets.UTF_8)) {
                json = new JsonParser().parse(reader).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                // This ends the whole chain, so the parents of an unreadable model are not
                // visited.
                return;
            }
            if (json.has("textures")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("textures").entrySet()) {
                    String texture = e.getValue().getAsString();
                    // #name entries point at another texture of the same model.
                    if (texture.startsWith("#")) continue;
                    // Normalizes to "ns:path", so "blocks/stone" and "minecraft:blocks/stone" land
                    // in the set as one entry.
                    texture = new ResourceLocation(texture).toString();
                    (isItemTexture(texture) ? ITEM_TEXTURES : BLOCK_TEXTURES).add(texture);
                }
            }
            current = json.has("parent") ? json.get("parent").getAsString() : null;
        }
    }

    private static boolean isItemTexture(String texture) {
        // Every texture here already has a namespace, so the colon is found and only the path is
        // tested.
        String id = texture.substring(texture.indexOf(':') + 1);
        for (String prefix : ITEM_PREFIXES) {
            if (id.startsWith(prefix)) return true;
        }
        return false;
    }

    private static void register(TextureMap map, Set<String> textures, boolean itemAtlas) {
        for (String texture : textures) {
            map.func_94245_a(toVanillaKey(texture, itemAtlas));
        }
    }
}
