// Stand-in for FML's tick types (the host, not served by any registry): only the client tick.
package cpw.mods.fml.common;

public enum TickType {
    CLIENT
}
