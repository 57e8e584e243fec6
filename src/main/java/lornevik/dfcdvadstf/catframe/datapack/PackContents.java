/*
 * Builds read-only PackContent views over a plain folder or a zip archive, both reporting sorted,
 * '/'-separated pack-relative paths. Reads decode the whole file as UTF-8 through readStream and
 * return null for a missing file or an I/O failure. The folder view walks the file tree on every
 * list call. The archive view reads its entry names once and caches them, while each read opens
 * and closes the archive. The two close helpers release resources quietly so cleanup never
 * replaces a result.
 */
package lornevik.dfcdvadstf.catframe.datapack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Factory for {@link PackContent} implementations over a folder or archive.
 * Archive reads are path-targeted (no whole-archive extraction).
 */
public final class PackContents {

    /** UTF-8 is the pack character set regardless of platform default. */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private PackContents() {
    }

    /**
     * Opens a content source over the directory {@code root}.
     */
    public static PackContent directory(File root) {
        return new DirectoryContent(root);
    }

    /**
     * Reads entries of an archive whose paths begin with {@code rootPrefix},
     * reporting them with that prefix stripped.
     */
    public static PackContent archive(File archive, String rootPrefix) {
        return new ArchiveContent(archive, rootPrefix);
    }

    /**
     * Collects the stream to its end in 8 KB chunks and decodes the full buffer once, so a
     * multi-byte UTF-8 character split across two chunks still decodes correctly; the caller keeps
     * ownership of the stream and must close it.
     */
    static String readStream(InputStream in) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), UTF_8);
    }

    private static final class DirectoryContent implements PackContent {

        private final File root;

        DirectoryContent(File root) {
            this.root = root;
        }

        @Override
        public List<String> list(String prefix) {
            final List<String> out = new ArrayList<String>();
            // An empty prefix walks the whole root; otherwise the prefix is treated as a
            // directory, so "data/ns/functions" walks root/data/ns/functions.
            final File start = prefix.isEmpty() ? root : new File(root, prefix);
            // The prefix is carried through the walk, ending in '/', so each result stays
            // pack-relative and '/'-separated on every platform.
            walk(start, prefix.isEmpty() || prefix.endsWith("/") ? prefix : prefix + "/", out);
            // Sorting makes the result independent of the order in which the platform lists
            // directory children.
            Collections.sort(out);
            return out;
        }

        private void walk(File dir, String relPrefix, List<String> out) {
            final File[] children = dir.listFiles();
            // listFiles yields null for a path that does not exist or is not a directory, so a
            // missing prefix produces an empty list.
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    // For example, relPrefix "data/" and child directory "ns" gives "data/ns/" as
                    // the prefix for everything below it.
                    walk(child, relPrefix + child.getName() + "/", out);
                } else {
                    out.add(relPrefix + child.getName());
                }
            }
        }

        @Override
        public String read(String path) {
            final File file = new File(root, path);
            // Missing paths and directories return null before any stream is opened.
            if (!file.isFile()) {
                return null;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                return readStream(in);
            } catch (IOException ex) {
                return null;
            } finally {
                close(in);
            }
        }

        @Override
        public String describe() {
            return root.getPath();
        }
    }

    private static final class ArchiveContent implements PackContent {

        private final File archive;
        private final String rootPrefix;
        /**
         * Null until the first allEntries call, then the sorted list reused by every later list
         * call.
         */
        private List<String> entries;

        ArchiveContent(File archive, String rootPrefix) {
            this.archive = archive;
            this.rootPrefix = rootPrefix;
        }

        @Override
        public List<String> list(String prefix) {
            final List<String> out = new ArrayList<String>();
            for (String entry : allEntries()) {
                // The cached list is already sorted, so the filtered result stays sorted; the
                // prefix is matched as plain text, so "data/a" also matches "data/ab/x".
                if (entry.startsWith(prefix)) {
                    out.add(entry);
                }
            }
            return out;
        }

        /**
         * The full set of pack-relative entries under {@link #rootPrefix},
         * cached so repeated prefix queries avoid re-reading the archive.
         */
        private synchronized List<String> allEntries() {
            // Running under the instance lock means that concurrent first calls build the cache
            // only once.
            if (entries != null) {
                return entries;
            }
            final List<String> out = new ArrayList<String>();
            ZipFile zip = null;
            try {
                zip = new ZipFile(archive);
                final Enumeration<? extends ZipEntry> it = zip.entries();
                while (it.hasMoreElements()) {
                    final ZipEntry entry = it.nextElement();
                    final String name = entry.getName();
                    if (!entry.isDirectory() && name.startsWith(rootPrefix)) {
                        // With rootPrefix "pack/", entry "pack/data/ns/x.json" is reported as
                        // "data/ns/x.json"; directory entries are skipped.
                        out.add(name.substring(rootPrefix.length()));
                    }
                }
            } catch (IOException ex) {
                // An unreadable archive yields no entries.
            } finally {
                close(zip);
            }
            // Whatever was collected is cached, even an empty or partial list after a read
            // failure, so this instance never rereads the archive.
            Collections.sort(out);
            entries = out;
            return entries;
        }

        @Override
        public String read(String path) {
            ZipFile zip = null;
            InputStream in = null;
            try {
                zip = new ZipFile(archive);
                // Re-adding rootPrefix undoes the stripping done in allEntries, so paths from list
                // can be passed straight back to this method.
                final ZipEntry entry = zip.getEntry(rootPrefix + path);
                if (entry == null) {
                    return null;
                }
                in = zip.getInputStream(entry);
                return readStream(in);
            } catch (IOException ex) {
                return null;
            } finally {
                // The entry stream is closed before the archive that owns it.
                close(in);
                close(zip);
            }
        }

        @Override
        public String describe() {
            // Joins the archive path and rootPrefix with "!", for example "packs/x.zip!pack/".
            return archive.getPath() + "!" + rootPrefix;
        }
    }

    private static void close(ZipFile zip) {
        // A null left by a failed open is skipped, and a failing close is ignored so it cannot
        // replace the method's result.
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
