// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.ResourcePackRepository (host game; not served).
package net.minecraft.client.resources;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.client.resources.data.PackMetadataSection;

/**
 * The packs of {@code <gameDir>/resourcepacks/}: folders and zip files with a {@code pack.mcmeta},
 * all of them selected, in file-name order (a later pack overrides an earlier one).
 */
public class ResourcePackRepository {

    public final IMetadataSerializer field_110621_c;
    private final File field_110618_d;
    private List<Entry> entries = Collections.emptyList();

    public ResourcePackRepository(File dir, IMetadataSerializer serializer) {
        this.field_110618_d = dir;
        this.field_110621_c = serializer;
        dir.mkdirs();
    }

    /** Scans the folder again; a candidate without a readable {@code pack} section is left out. */
    public void func_110611_a() {
        File[] files = this.field_110618_d.listFiles(f -> f.isDirectory() && new File(f, "pack.mcmeta").isFile()
            || f.isFile() && f.getName().endsWith(".zip"));
        List<Entry> found = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                Entry entry = new Entry(file);
                try {
                    entry.func_110516_a();
                    found.add(entry);
                } catch (IOException | RuntimeException e) {
                    // not a resource pack
                }
            }
        }
        this.entries = found;
    }

    public List<Entry> func_110613_c() {
        // Every pack found; the game returns only the packs the player selected.
        return this.entries;
    }

    /** One pack of the folder. */
    public class Entry {

        private final File field_110523_b;
        private IResourcePack field_110524_c;
        private PackMetadataSection field_110521_d;
        /** The pack's icon; the stand-in reads none. */
        private BufferedImage field_110522_e;

        private Entry(File file) {
            this.field_110523_b = file;
        }

        /** Opens the pack from its file and reads its metadata. */
        public void func_110516_a() throws IOException {
            this.field_110524_c = this.field_110523_b.isDirectory()
                ? new FolderResourcePack(this.field_110523_b) : new FileResourcePack(this.field_110523_b);
            this.field_110521_d = (PackMetadataSection) this.field_110524_c.func_135058_a(field_110621_c, "pack");
            if (this.field_110521_d == null) {
                throw new IOException("No pack section in " + this.field_110523_b);
            }
        }

        public IResourcePack func_110514_c() {
            return this.field_110524_c;
        }
    }
}
