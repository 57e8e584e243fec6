// Stand-in for FML 1.7.10's cpw.mods.fml.common.Loader (host loader; not served).
package cpw.mods.fml.common;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.server.MinecraftServer;
import org.apache.logging.log4j.LogManager;

/**
 * Finds the {@link Mod} classes in the class path folders, creates them, fills their instance and
 * proxy fields for the side, and calls their lifecycle handlers.
 */
public class Loader {

    private static final Loader INSTANCE = new Loader();
    /** How an annotated class names the annotation in its constant pool. */
    private static final String MOD_DESCRIPTOR = "Lcpw/mods/fml/common/Mod;";

    private final List<ModContainer> mods = new ArrayList<ModContainer>();
    private Side side;
    private ModContainer active;

    public static Loader instance() { return INSTANCE; }

    public List<ModContainer> getModList() { return Collections.unmodifiableList(mods); }

    /** The mod whose handler is running, or null. */
    public ModContainer activeModContainer() { return active; }

    /** The side the mods were loaded on; null before loading. */
    public Side getSide() { return side; }

    /** Loads every mod once per process, then runs pre-init. */
    public synchronized void loadMods(Side side, File gameDir) {
        if (this.side != null) return;
        this.side = side;
        File configDir = new File(gameDir, "config");
        configDir.mkdirs();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = loader.getResources("");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                // Only folder roots are scanned here, so a mod packed in a jar on the class path
                // is never found, whereas FML also finds mods in jars and in the mods folder.
                if ("file".equals(url.getProtocol())) {
                    File root = new File(url.toURI());
                    scan(root, root, loader);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new RuntimeException("Mod discovery failed", e);
        }
        for (ModContainer mod : mods) {
            // Only pre-init is dispatched here; FML also sends construction, init and post-init
            // events to each mod.
            dispatch(mod, new FMLPreInitializationEvent(configDir, LogManager.getLogger(mod.getModId())));
        }
    }

    /** Hands the starting server to every mod. */
    public void serverStarting(MinecraftServer server) {
        // Only the starting event is sent here; FML also fires about-to-start and started events
        // around it.
        for (ModContainer mod : mods) dispatch(mod, new FMLServerStartingEvent(server));
    }

    private void scan(File root, File dir, ClassLoader loader) throws IOException, ReflectiveOperationException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(root, file, loader);
            } else if (file.getName().endsWith(".class")) {
                // Only classes that name the annotation are loaded, and none is initialised here.
                String bytes = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!bytes.contains(MOD_DESCRIPTOR)) continue;
                String path = root.toURI().relativize(file.toURI()).getPath();
                Class<?> cls = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, loader);
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod != null) mods.add(construct(cls, mod, root));
            }
        }
    }

    private ModContainer construct(Class<?> cls, Mod mod, File root) throws ReflectiveOperationException {
        Object instance = cls.newInstance();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            // This Instance annotation carries no mod id, so each static field marked with it gets
            // this mod's own instance; FML's can name another mod.
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(null, instance);
            } else if (proxy != null) {
                String name = side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                field.set(null, Class.forName(name, true, cls.getClassLoader()).newInstance());
            }
        }
        return new Container(mod, instance, root);
    }

    private void dispatch(ModContainer mod, Object event) {
        active = mod;
        try {
            for (Method m : mod.getMod().getClass().getDeclaredMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    m.setAccessible(true);
                    m.invoke(mod.getMod(), event);
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            active = null;
        }
    }

    private static final class Container implements ModContainer {
        private final Mod mod;
        private final Object instance;
        private final File source;

        Container(Mod mod, Object instance, File source) {
            this.mod = mod;
            this.instance = instance;
            this.source = source;
        }

        @Override public String getModId() { return mod.modid(); }
        @Override public File getSource() { return source; }
        @Override public Object getMod() { return instance; }
    }
}
