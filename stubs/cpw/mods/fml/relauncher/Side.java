// Stand-in for FML's sides (the host, not served by any registry): only the client side.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT
}
