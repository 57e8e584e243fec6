// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.FolderResourcePack (host game; not served).
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A resource pack that is a folder. */
public class FolderResourcePack extends AbstractResourcePack {

    public FolderResourcePack(File folder) {
        super(folder);
    }

    @Override
    protected InputStream func_110591_a(String name) throws IOException {
        File file = new File(this.field_110597_b, name);
        if (!file.isFile()) {
            throw new FileNotFoundException(name + " in " + this.field_110597_b);
        }
        return new FileInputStream(file);
    }

    @Override
    protected boolean func_110593_b(String name) {
        return new File(this.field_110597_b, name).isFile();
    }
}
