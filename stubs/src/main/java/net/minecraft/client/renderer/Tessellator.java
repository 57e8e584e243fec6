// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.Tessellator (host game; not served).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects vertices between a start and {@link #func_78381_a()}, then, instead of sending them to
 * the GL, appends them to {@link #drawn} so a run can read what was drawn.
 */
public class Tessellator {

    public static final Tessellator field_78398_a = new Tessellator();

    /** Stand-in only: every vertex drawn so far, as {x, y, z, u, v, argb}. */
    public final List<double[]> drawn = new ArrayList<>();

    private final List<double[]> vertices = new ArrayList<>();
    private boolean field_78415_z;
    private int field_78402_m = 0xFFFFFFFF;
    private double field_78411_o;
    private double field_78410_p;

    /** Starts a batch of quads. */
    public void func_78382_b() {
        if (this.field_78415_z) {
            throw new IllegalStateException("Already tesselating!");
        }
        this.field_78415_z = true;
        this.vertices.clear();
    }

    /** Draws the vertices collected since the start; answers how many there were. */
    public int func_78381_a() {
        if (!this.field_78415_z) {
            throw new IllegalStateException("Not tesselating!");
        }
        this.field_78415_z = false;
        this.drawn.addAll(this.vertices);
        // Counts vertices; the real draw answers a count of bytes.
        return this.vertices.size();
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        this.field_78411_o = u;
        this.field_78410_p = v;
        func_78377_a(x, y, z);
    }

    public void func_78377_a(double x, double y, double z) {
        this.vertices.add(new double[] {x, y, z, this.field_78411_o, this.field_78410_p,
            this.field_78402_m & 0xFFFFFFFFL});
    }

    public void func_78378_d(int rgb) {
        func_78370_a(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, 255);
    }

    public void func_78384_a(int rgb, int alpha) {
        func_78370_a(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, alpha);
    }

    public void func_78369_a(float r, float g, float b, float a) {
        func_78370_a((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    public void func_78370_a(int r, int g, int b, int a) {
        this.field_78402_m = clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
