package lornevik.dfcdvadstf.catframe.core;

/**
 * An object that has a canonical string form.
 */
public interface StringRepresentable {

    /**
     * Returns the canonical string form.
     */
    String getSerializedName();
}
