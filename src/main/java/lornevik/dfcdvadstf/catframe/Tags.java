/*
 * Holds the mod's display name, mod id and version as string constants.
 */
package lornevik.dfcdvadstf.catframe;

public class Tags {

    public static final String NAME = "CatFrame";
    public static final String MODID = "catframe";
    public static final String VERSION = "0.11.0";
}
