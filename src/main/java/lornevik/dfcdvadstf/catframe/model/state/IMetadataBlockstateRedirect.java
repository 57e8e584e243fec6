package lornevik.dfcdvadstf.catframe.model.state;

import javax.annotation.Nullable;

/**
 * Names, for each metadata value, the blockstate (in the same namespace) that draws it.
 */
@FunctionalInterface
public interface IMetadataBlockstateRedirect {

    /** The target blockstate's name, or null to draw nothing. */
    @Nullable
    String redirect(int meta);
}
