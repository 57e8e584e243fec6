// Stand-in for Minecraft 1.7.10's net.minecraft.util.StatCollector (host game; not served).
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/** Translates through every assets/NS/lang/en_US.lang in the class path folders. */
public class StatCollector {

    private static final String LANG_FILE = "lang/en_US.lang";
    private static Map<String, String> table;

    /** The translation of the key, or the key itself when no file has it. */
    public static String func_74838_a(String key) {
        String value = table().get(key);
        return value == null ? key : value;
    }

    /** The translation with its "%s" slots filled; the key itself when absent or malformed. */
    public static String func_74837_a(String key, Object... args) {
        try {
            return String.format(func_74838_a(key), args);
        } catch (IllegalFormatException e) {
            return "Format error: " + func_74838_a(key);
        }
    }

    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        table = new HashMap<String, String>();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                // Only folder roots are read here, so language files inside jars are skipped; the
                // game reads them too.
                File[] domains = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
                if (domains == null) continue;
                for (File domain : domains) {
                    File file = new File(domain, LANG_FILE);
                    if (file.isFile()) read(file.toURI().toURL().openStream());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read the language files", e);
        }
        return table;
    }

    /** Reads "key=value" lines; "#" starts a comment line. */
    private static void read(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) table.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }
}
