// Stand-in for FML 1.7.10's cpw.mods.fml.common.ModContainer (host loader; not served).
package cpw.mods.fml.common;

import java.io.File;

public interface ModContainer {

    String getModId();

    /** The class path root (folder or jar) the mod was found in. */
    File getSource();

    Object getMod();
}
