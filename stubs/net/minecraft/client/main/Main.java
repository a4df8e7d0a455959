// Stand-in for the client's entry point (the host, not rebuilt): starts the client with a game
// directory, loads the mod as FML would, then plays the game loop from typed lines: "/…" is chat,
// any other line is a key name, pressed for one client tick and released for one.
package net.minecraft.client.main;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.TickRegistry;
import device.KeyboardDevice;
import jalnorex.perspective.PerspectiveMod;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;
import org.lwjgl.input.Keyboard;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class Main {
    public static void main(String[] args) throws Exception {
        Minecraft mc = start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("/")) {
                if (!ClientCommandHandler.instance.executeCommand(line)) System.out.println("Unknown command: " + line);
                continue;
            }
            int key = Keyboard.getKeyIndex(line);
            if (key == Keyboard.KEY_NONE) {
                System.out.println("No such key: " + line);
                continue;
            }
            press(key);
            System.out.println("view " + mc.field_71474_y.field_74320_O);
        }
    }

    /** Starts the client in gameDir and calls the mod's @Mod.EventHandler methods with the init event. */
    public static Minecraft start(File gameDir) throws Exception {
        Minecraft mc = new Minecraft(gameDir);
        PerspectiveMod mod = new PerspectiveMod();
        for (Method m : PerspectiveMod.class.getMethods()) {
            // Each annotated method gets the init event; FML passes each the event its parameter
            // declares.
            if (m.isAnnotationPresent(Mod.EventHandler.class)) m.invoke(mod, new FMLInitializationEvent());
        }
        return mc;
    }

    /** Holds the key down through one client tick and releases it through the next. */
    public static void press(int key) throws ReflectiveOperationException {
        KeyboardDevice.setKeyDown(key, true);
        TickRegistry.runClientTick();
        KeyboardDevice.setKeyDown(key, false);
        TickRegistry.runClientTick();
    }
}
