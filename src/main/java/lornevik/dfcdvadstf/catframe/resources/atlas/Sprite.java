/*
 * An icon spanning a whole texture file rather than an atlas region. All four UV bounds are fixed
 * at 0 and 1, and the name and size come from the constructor. The missing flag only marks a
 * placeholder for an absent file and changes no other value.
 */
package lornevik.dfcdvadstf.catframe.resources.atlas;

import net.minecraft.util.IIcon;

/**
 * 覆盖整张贴图文件的图标: UV 为 0..1, 尺寸取自文件本身。
 * 文件不存在时作为占位图标, {@link #isMissing()} 为 true。
 */
public class Sprite implements IIcon {

    private final String name;
    private final int width;
    private final int height;
    private final boolean missing;

    public Sprite(String name, int width, int height, boolean missing) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.missing = missing;
    }

    /** 贴图文件不存在, 本图标只是占位。 */
    public boolean isMissing() {
        return missing;
    }

    @Override
    public int func_94211_a() {
        return width;
    }

    @Override
    public int func_94216_b() {
        return height;
    }

    @Override
    public float func_94209_e() {
        return 0f;
    }

    @Override
    public float func_94212_f() {
        return 1f;
    }

    @Override
    public float func_94214_a(double u) {
        // Interpolation runs over 16 units, as for atlas icons.
        return (float) (u / 16.0);
    }

    @Override
    public float func_94206_g() {
        return 0f;
    }

    @Override
    public float func_94210_h() {
        return 1f;
    }

    /**
     * For example, v=8 gives 0.5 and v=16 gives 1, the far edge. Nothing is clamped, so v=24 gives
     * 1.5.
     */
    @Override
    public float func_94207_b(double v) {
        return (float) (v / 16.0);
    }

    @Override
    public String func_94215_i() {
        return name;
    }
}
