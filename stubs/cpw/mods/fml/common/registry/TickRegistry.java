// Stand-in for FML's tick registry (the host, not served by any registry): keeps the client
// handlers, and the host's client tick runs them.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TickRegistry {
    private static final List<ITickHandler> clientHandlers = new ArrayList<ITickHandler>();

    /**
     * Side is ignored here; FML keeps server handlers apart.
     */
    public static void registerTickHandler(ITickHandler handler, Side side) {
        clientHandlers.add(handler);
    }

    /** One client tick of the game loop. */
    public static void runClientTick() {
        for (ITickHandler h : clientHandlers) {
            EnumSet<TickType> ticks = h.ticks();
            if (!ticks.contains(TickType.CLIENT)) continue;
            h.tickStart(ticks);
            h.tickEnd(ticks);
        }
    }
}
