package lornevik.dfcdvadstf.catframe.resources;

import lornevik.dfcdvadstf.catframe.model.VanillaTextureTracker;
import lornevik.dfcdvadstf.catframe.resources.atlas.AtlasManager;
import lornevik.dfcdvadstf.catframe.resources.atlas.Sprite;
import lornevik.dfcdvadstf.catframe.ui.UiTextureAtlasManager;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

/**
 * 单个图标文件的位置, 模仿原版 {@link net.minecraft.util.ResourceLocation}。
 *
 * 用法:
 * <pre>
 *   private static final TextureLocation COG = TextureLocation.set("catframe", "items/cog").build();
 * </pre>
 *
 * {@code atlasSpriteId} 是相对于贴图根目录的路径, 不含命名空间。{@code textures/items/cog.png} 对应的输入是 {@code items/cog};
 * 误传的 {@code textures/} 前缀和 {@code .png} 后缀会被去掉, 含 {@code :} 的 id 会被拒绝。
 * {@code namespace} 单独传入, 为 null 或空时回退到 {@link #DEFAULT_NAMESPACE}。
 */
public class TextureLocation extends ResourceLocation implements IIcon {

    public static final String DEFAULT_NAMESPACE = "minecraft";
    private static final String TEXTURES_PREFIX = "textures/";
    private static final String PNG_SUFFIX = ".png";
    private static final String MISSING_KEY = "missingno";

    /** 不含命名空间、不带 {@code textures/} 前缀和 {@code .png} 后缀的原版贴图内 id。 */
    private final String spriteId;

    /**
     * 贴图的发布键: 命名空间 + ":" + 归一化后的纯 id, 例如 {@code catframe:items/cog}。
     * 构造时一次算好。
     */
    private final String publishKey;

    private TextureLocation(String namespace, String atlasSpriteId) {
        // The super call needs the full textures/...png path before the fields exist, so the id is
        // normalised twice, once here and once for spriteId; both must throw the same way.
        super(normalizeNamespace(namespace), toTexturePath(atlasSpriteId));
        this.spriteId = normalizeSpriteId(atlasSpriteId);
        // Uses the lower-cased namespace from the parent, so set("CatFrame", "items/cog") gives
        // the key catframe:items/cog.
        this.publishKey = this.func_110624_b() + ":" + this.spriteId;
        AtlasManager.define(this);
    }

    /**
     * 构造一个图标坐标。
     *
     * 例如: {@code set("catframe", "items/cog")} 或 {@code set("mymod", "icons/foo")}。
     *
     * @param namespace 命名空间, 为 null 或空时使用 {@link #DEFAULT_NAMESPACE}
     * @param atlasSpriteId 相对于贴图根目录的贴图内 id, 例如 {@code "items/cog"}
     */
    public static Builder set(String namespace, String atlasSpriteId) {
        return new Builder(namespace, atlasSpriteId);
    }

    public static Builder setWithDefaultLocation(String atlasSpriteId) {
        return new Builder(DEFAULT_NAMESPACE, atlasSpriteId);
    }

    public static final class Builder {
        private final String namespace;
        private final String atlasSpriteId;

        private Builder(String namespace, String atlasSpriteId) {
            this.namespace = namespace;
            this.atlasSpriteId = atlasSpriteId;
        }

        /** 完成构造 */
        public TextureLocation build() {
            return new TextureLocation(namespace, atlasSpriteId);
        }

        @Override
        public String toString() {
            return "TextureLocation.Builder{" + namespace + ":" + atlasSpriteId + "}";
        }
    }

    /** 获取归一化后的贴图内 id, 用于日志或调试。 */
    public String getSpriteId() {
        return spriteId;
    }

    /**
     * 获取贴图的发布键, 与 {@link #func_94215_i()} 同值 (例如 {@code catframe:items/cog})。
     */
    public String getPublishKey() {
        return publishKey;
    }

    // =========================================================================
    // 核心: 把 TextureLocation 翻译到当前真正用来绘制的 IIcon
    // =========================================================================

    /**
     * 解析当前应该用来绘制的 IIcon。
     *
     * 查找优先级:
     * <ol>
     *   <li>UiTextureAtlasManager 中的非占位 sprite</li>
     *   <li>原版 block / item atlas 里的同名贴图</li>
     *   <li>UiTextureAtlasManager 的占位 sprite</li>
     *   <li>AtlasManager 的 missing 图标</li>
     * </ol>
     */
    @Nullable
    public IIcon current() {
        Sprite live = UiTextureAtlasManager.findSprite(publishKey);
        // A placeholder sprite is held back so that a real vanilla texture of the same name wins
        // over it.
        if (live != null && !live.isMissing()) {
            return live;
        }
        IIcon vanilla = findVanillaIcon();
        if (vanilla != null) {
            return vanilla;
        }
        // Vanilla had nothing, so the placeholder still beats the generic missing icon.
        if (live != null) {
            return live;
        }
        // Only this last step can give null, if the missing-icon lookup returns null.
        return AtlasManager.getMissingIcon(publishKey);
    }

    /**
     * 只查原版 atlas 里的贴图, 不经过 UiTextureAtlasManager。
     *
     * @return 贴图存在时为对应 IIcon, 否则 null
     */
    @Nullable
    public IIcon currentModelIcon() {
        return findVanillaIcon();
    }

    // =========================================================================
    // vanilla 贴图 key 查找实现
    // =========================================================================

    /** 先查与 id 前缀对应的 atlas (items/ 或 item/ 走 item atlas), 再查另一张。 */
    @Nullable
    private IIcon findVanillaIcon() {
        try {
            // Any failure, such as the client or texture manager not being ready, is caught below
            // and counts as a miss.
            TextureMap blocks = Minecraft.func_71410_x().func_147117_R();
            TextureMap items = (TextureMap) Minecraft.func_71410_x().func_110434_K()
                .func_110581_b(TextureMap.field_110576_c);
            // Both the plural and singular prefixes pick the item atlas first; every other id
            // tries the block atlas first.
            boolean itemAtlas = spriteId.startsWith("items/") || spriteId.startsWith("item/");
            IIcon icon = lookupIn(itemAtlas ? items : blocks, itemAtlas);
            if (icon != null) return icon;
            // The flag is flipped so the key is built for the atlas actually being searched.
            return lookupIn(itemAtlas ? blocks : items, !itemAtlas);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 贴图 key -> IIcon。
     * missingno 占位图一律视为未命中, 交给上层兜底链路决策。
     */
    @Nullable
    private IIcon lookupIn(@Nullable TextureMap map, boolean itemAtlas) {
        if (map == null) return null;
        String key = VanillaTextureTracker.toVanillaKey(publishKey, itemAtlas);
        if (key == null || key.isEmpty()) return null;
        IIcon icon = map.func_110572_b(key);
        // The atlas returns its missingno sprite for unknown names instead of null, so it is
        // compared by identity and treated as a miss.
        if (icon == null || icon == map.func_110572_b(MISSING_KEY)) return null;
        return icon;
    }

    // =========================================================================
    // IIcon 接口 – 每次调用都委托给 current() 解析当前最新的 sprite
    // =========================================================================

    @Override
    public int func_94211_a() {
        // current() is resolved again on every call, so atlas reloads show up at once; with no
        // icon, sizes and UVs fall back to 0.
        IIcon c = current();
        return c != null ? c.func_94211_a() : 0;
    }

    @Override
    public int func_94216_b() {
        IIcon c = current();
        return c != null ? c.func_94216_b() : 0;
    }

    @Override
    public float func_94209_e() {
        IIcon c = current();
        return c != null ? c.func_94209_e() : 0f;
    }

    @Override
    public float func_94212_f() {
        IIcon c = current();
        return c != null ? c.func_94212_f() : 0f;
    }

    @Override
    public float func_94214_a(double u) {
        IIcon c = current();
        return c != null ? c.func_94214_a(u) : 0f;
    }

    @Override
    public float func_94206_g() {
        IIcon c = current();
        return c != null ? c.func_94206_g() : 0f;
    }

    @Override
    public float func_94210_h() {
        IIcon c = current();
        return c != null ? c.func_94210_h() : 0f;
    }

    @Override
    public float func_94207_b(double v) {
        IIcon c = current();
        return c != null ? c.func_94207_b(v) : 0f;
    }

    @Override
    public String func_94215_i() {
        // 图标名即发布键
        return publishKey;
    }

    // =========================================================================
    // 坐标辅助
    // =========================================================================

    private static String normalizeNamespace(String namespace) {
        if (namespace == null || namespace.isEmpty()) {
            return DEFAULT_NAMESPACE;
        }
        // Lower-cased to keep publish keys consistent whatever case callers pass.
        return namespace.toLowerCase();
    }

    /** 把相对贴图根目录的贴图内 id 转成真正的含 textures/ 前缀和 .png 后缀的 path。 */
    private static String toTexturePath(String atlasSpriteId) {
        return TEXTURES_PREFIX + normalizeSpriteId(atlasSpriteId) + PNG_SUFFIX;
    }

    /** 归一化贴图内 id: 去掉可能误传的 textures/ 前缀、.png 后缀。 */
    private static String normalizeSpriteId(String atlasSpriteId) {
        if (atlasSpriteId == null || atlasSpriteId.isEmpty()) {
            throw new IllegalArgumentException("Atlas sprite id must not be empty");
        }

        // A colon means a namespace was put inside the id, which would give keys like
        // catframe:mymod:foo.
        if (atlasSpriteId.indexOf(':') >= 0) {
            throw new IllegalArgumentException("Atlas sprite id must be namespace-free, pass the namespace to set(namespace, atlasSpriteId) instead: " + atlasSpriteId);
        }

        String id = atlasSpriteId;
        if (id.startsWith(TEXTURES_PREFIX)) {
            id = id.substring(TEXTURES_PREFIX.length());
        }
        // Prefix and suffix are each stripped once, so "textures/items/cog.png" becomes
        // "items/cog".
        if (id.endsWith(PNG_SUFFIX)) {
            id = id.substring(0, id.length() - PNG_SUFFIX.length());
        }

        // Catches input that was only the prefix and suffix, such as "textures/.png".
        if (id.isEmpty()) {
            throw new IllegalArgumentException("Atlas sprite id has no content: " + atlasSpriteId);
        }
        return id;
    }
}
