// Stand-in for the Minecraft 1.6.4 client (the host, not rebuilt): the running client and the
// fields the mod reads, under the game's runtime names.
package net.minecraft.client;

import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.settings.GameSettings;

import java.io.File;

public class Minecraft {
    private static Minecraft running;

    /** The game settings. */
    public GameSettings field_71474_y = new GameSettings();
    /** The in-game HUD. */
    public GuiIngame field_71456_v = new GuiIngame();
    /** The game directory. */
    public File field_71412_D;
    /** The open screen, null while in game; any object stands for a screen here. */
    public Object field_71462_r;

    public Minecraft(File gameDir) {
        field_71412_D = gameDir;
        running = this;
    }

    /** The running client. */
    public static Minecraft func_71410_x() {
        return running;
    }
}
