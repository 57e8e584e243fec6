// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.RenderGlobal (host game; not served).
package net.minecraft.client.renderer;

/** The world renderer; the stand-in only counts how often its chunk renderers are rebuilt. */
public class RenderGlobal {

    /** Stand-in only: how many times {@link #func_72712_a()} has run. */
    public int rendererLoads;

    /** Rebuilds every chunk renderer of the loaded world. */
    public void func_72712_a() {
        this.rendererLoads++;
    }
}
