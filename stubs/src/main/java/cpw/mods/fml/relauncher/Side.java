// Stand-in for FML 1.7.10's cpw.mods.fml.relauncher.Side (host loader; not served).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
