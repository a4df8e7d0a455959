// Stand-in for the client's chat box (the host, not rebuilt): prints each line and keeps it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiNewChat {
    public final List<String> lines = new ArrayList<String>();

    /** Shows a chat line. */
    public void func_73765_a(String msg) {
        lines.add(msg);
        System.out.println("[CHAT] " + msg);
    }
}
