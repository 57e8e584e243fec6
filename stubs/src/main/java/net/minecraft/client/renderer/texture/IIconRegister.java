// Stand-in for Minecraft 1.7.10's net.minecraft.client.renderer.texture.IIconRegister (host game; not served).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.IIcon;

/** Where blocks and items register the icons they draw with. */
public interface IIconRegister {

    IIcon func_94245_a(String name);
}
