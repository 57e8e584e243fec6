// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.FileResourcePack (host game; not served).
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A resource pack that is a zip archive. */
public class FileResourcePack extends AbstractResourcePack {

    private ZipFile zip;

    public FileResourcePack(File file) {
        super(file);
    }

    private ZipFile zip() throws IOException {
        if (this.zip == null) {
            this.zip = new ZipFile(this.field_110597_b);
        }
        return this.zip;
    }

    @Override
    protected InputStream func_110591_a(String name) throws IOException {
        ZipEntry entry = zip().getEntry(name);
        if (entry == null) {
            throw new FileNotFoundException(name + " in " + this.field_110597_b);
        }
        return zip().getInputStream(entry);
    }

    @Override
    protected boolean func_110593_b(String name) {
        try {
            return zip().getEntry(name) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
