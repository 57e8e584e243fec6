// Stand-in for Minecraft 1.7.10's net.minecraft.tileentity.TileEntity (host game; not served).
package net.minecraft.tileentity;

public class TileEntity {
}
