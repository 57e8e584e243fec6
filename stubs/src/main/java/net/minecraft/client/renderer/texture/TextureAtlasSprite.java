// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.TextureAtlasSprite (host game; not served).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.IIcon;

/** One icon on an atlas: its size, and its place and UVs once the atlas is stitched. */
public class TextureAtlasSprite implements IIcon {

    private final String field_110984_i;
    protected int field_130223_c = 16;
    protected int field_130224_d = 16;
    private float field_110979_l;
    private float field_110980_m;
    private float field_110977_n;
    private float field_110978_o;

    protected TextureAtlasSprite(String name) {
        this.field_110984_i = name;
    }

    /** Places the sprite at (x, y) on an atlas of the given size and sets its UVs. */
    public void func_110971_a(int atlasWidth, int atlasHeight, int x, int y, boolean rotated) {
        this.field_110979_l = (float) x / atlasWidth;
        this.field_110980_m = (float) (x + this.field_130223_c) / atlasWidth;
        this.field_110977_n = (float) y / atlasHeight;
        this.field_110978_o = (float) (y + this.field_130224_d) / atlasHeight;
    }

    public void func_110966_b(int width) {
        this.field_130223_c = width;
    }

    public void func_110969_c(int height) {
        this.field_130224_d = height;
    }

    @Override
    public int func_94211_a() {
        return this.field_130223_c;
    }

    @Override
    public int func_94216_b() {
        return this.field_130224_d;
    }

    @Override
    public float func_94209_e() {
        return this.field_110979_l;
    }

    @Override
    public float func_94212_f() {
        return this.field_110980_m;
    }

    /** The U at {@code d} sixteenths across the sprite. */
    @Override
    public float func_94214_a(double d) {
        return this.field_110979_l + (float) ((this.field_110980_m - this.field_110979_l) * d / 16.0D);
    }

    @Override
    public float func_94206_g() {
        return this.field_110977_n;
    }

    @Override
    public float func_94210_h() {
        return this.field_110978_o;
    }

    /** The V at {@code d} sixteenths down the sprite. */
    @Override
    public float func_94207_b(double d) {
        return this.field_110977_n + (float) ((this.field_110978_o - this.field_110977_n) * d / 16.0D);
    }

    @Override
    public String func_94215_i() {
        return this.field_110984_i;
    }
}
