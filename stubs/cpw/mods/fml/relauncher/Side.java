// Stand-in for FML's sides (the host, not served by any registry).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
