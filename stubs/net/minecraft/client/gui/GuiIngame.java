// Stand-in for the client's in-game HUD (the host, not rebuilt).
package net.minecraft.client.gui;

public class GuiIngame {
    private final GuiNewChat chat = new GuiNewChat();

    /** The chat box. */
    public GuiNewChat func_73827_b() {
        return chat;
    }
}
