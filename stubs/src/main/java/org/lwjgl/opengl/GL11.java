// Stand-in for LWJGL 2's org.lwjgl.opengl.GL11 (the OpenGL renderer; not served).
package org.lwjgl.opengl;

/**
 * OpenGL 1.1 without a display: the matrix and capability calls are no-ops, since the stand-in
 * records geometry in the {@code Tessellator} instead of rasterising it.
 */
public final class GL11 {

    public static final int GL_TEXTURE_2D = 3553;

    private GL11() {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glTranslatef(float x, float y, float z) {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }
}
