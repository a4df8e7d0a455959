// Stand-in for FML's init event (the host, not served by any registry); it carries nothing the mod reads.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
