// Stand-in for FML 1.7.10's cpw.mods.fml.common.event.FMLPreInitializationEvent (host loader; not served).
package cpw.mods.fml.common.event;

import java.io.File;

import org.apache.logging.log4j.Logger;

/**
 * Unlike FML's, it has no getSuggestedConfigurationFile.
 */
public class FMLPreInitializationEvent {

    private final File configDir;
    private final Logger modLog;

    public FMLPreInitializationEvent(File configDir, Logger modLog) {
        this.configDir = configDir;
        this.modLog = modLog;
    }

    public File getModConfigurationDirectory() { return configDir; }

    public Logger getModLog() { return modLog; }
}
