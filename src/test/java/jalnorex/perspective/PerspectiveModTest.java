/*
 * Tests the perspective mod by starting the client with a fresh game directory, which makes the
 * mod load its key from the config file there. Each test then drives key presses and client ticks
 * through the host's loop and types chat commands, and checks the camera view, chat replies and
 * the saved file. Static key state and the mod's static binding are reset between tests.
 */
package jalnorex.perspective;

import cpw.mods.fml.common.registry.TickRegistry;
import device.KeyboardDevice;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraftforge.client.ClientCommandHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.lwjgl.input.Keyboard.KEY_F5;
import static org.lwjgl.input.Keyboard.KEY_F6;

/** Each job through the stand-in host, as its entry point loads the mod and plays the game loop. */
public class PerspectiveModTest {
    /**
     * Gives each test an empty game directory, so no config file leaks between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File gameDir;
    private File config;
    private Minecraft mc;

    @Before
    public void freshGameDir() throws Exception {
        // The binding is static and outlives a host start: each test starts from the default.
        PerspectiveMod.perspKeycode = KEY_F5;
        gameDir = tmp.newFolder();
        // The config path the mod reads at start and writes on bind, relative to the game
        // directory.
        config = new File(gameDir, "config/easyperspective.properties");
    }

    /**
     * The key-down buffer is static in LWJGL's Keyboard, so keys left down would carry into the
     * next test; the tick lets handlers see the release.
     */
    @After
    public void releaseKeys() throws Exception {
        KeyboardDevice.setKeyDown(KEY_F5, false);
        KeyboardDevice.setKeyDown(KEY_F6, false);
        TickRegistry.runClientTick();
    }

    private int view() {
        return mc.field_71474_y.field_74320_O;
    }

    /**
     * Returns only the lines this command added, as a view of the live chat list, so read it
     * before more chat arrives.
     */
    private List<String> chat(String line) {
        List<String> lines = mc.field_71456_v.func_73827_b().lines;
        int before = lines.size();
        ClientCommandHandler.instance.executeCommand(line);
        return lines.subList(before, lines.size());
    }

    /**
     * The config subdirectory does not exist in a fresh game directory, so create it first.
     */
    private void writeConfig(String text) throws Exception {
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write(text);
        w.close();
    }

    @Test
    public void loadsTheSavedKeyAtStart() throws Exception {
        writeConfig("keycode=64\n");
        mc = Main.start(gameDir);
        Main.press(KEY_F5);
        assertEquals(0, view());
        Main.press(KEY_F6);
        assertEquals(1, view());

        // The first start left the static binding at F6, so reset it; otherwise the second start
        // would inherit F6.
        PerspectiveMod.perspKeycode = KEY_F5;
        writeConfig("keycode=F6\n");
        mc = Main.start(gameDir);
        // A key name in the file leaves the F5 binding, so F5 steps the fresh client's view from 0
        // to 1.
        Main.press(KEY_F5);
        assertEquals(1, view());
    }

    @Test
    public void eachPressStepsTheView() throws Exception {
        mc = Main.start(gameDir);
        for (int expected : new int[]{1, 2, 0}) {
            Main.press(KEY_F5);
            assertEquals(expected, view());
        }
        // After three presses the view is back at 0; holding the key for three ticks steps it
        // once, to 1.
        KeyboardDevice.setKeyDown(KEY_F5, true);
        for (int i = 0; i < 3; i++) TickRegistry.runClientTick();
        assertEquals(1, view());
    }

    @Test
    public void openScreenIgnoresTheKeyAndAHeldKeyStepsWhenItCloses() throws Exception {
        mc = Main.start(gameDir);
        KeyboardDevice.setKeyDown(KEY_F5, true);
        TickRegistry.runClientTick();
        assertEquals(1, view());
        // Any non-null object counts as an open screen.
        mc.field_71462_r = new Object();
        Main.press(KEY_F5);
        KeyboardDevice.setKeyDown(KEY_F5, true);
        TickRegistry.runClientTick();
        assertEquals(1, view());
        // Closing the screen lets the still-held key step the view once, 1 to 2, and not again on
        // the second tick.
        mc.field_71462_r = null;
        TickRegistry.runClientTick();
        TickRegistry.runClientTick();
        assertEquals(2, view());
    }

    @Test
    public void helpShowsTwoLines() throws Exception {
        mc = Main.start(gameDir);
        assertEquals(Arrays.asList("--- EasyPerspective Help ---",
                "/perspective bind <key> - change perspective key (default: F5)"), chat("/perspective help"));
    }

    @Test
    public void bindChangesAndSavesTheKey() throws Exception {
        mc = Main.start(gameDir);
        assertEquals(Arrays.asList("Perspective key set to F6"), chat("/perspective bind f6"));
        Properties saved = new Properties();
        saved.load(new FileInputStream(config));
        // Lowercase "f6" is accepted, and it is saved as its LWJGL key index, not its name.
        assertEquals("64", saved.getProperty("keycode"));
        Main.press(KEY_F6);
        assertEquals(1, view());
    }

    @Test
    public void bindToAnUnknownKeyKeepsTheBindingAndSavesNothing() throws Exception {
        mc = Main.start(gameDir);
        assertEquals(Arrays.asList("Unknown key: nokey"), chat("/perspective bind nokey"));
        assertFalse(config.exists());
        Main.press(KEY_F5);
        assertEquals(1, view());
    }

    @Test
    public void anythingElseGivesTheUsage() throws Exception {
        mc = Main.start(gameDir);
        // No subcommand, bind with no key, and an unknown subcommand each give the usage line.
        for (String line : new String[]{"/perspective", "/perspective bind", "/perspective look"}) {
            assertEquals(line, Arrays.asList("Usage: /perspective <bind <key>|help>"), chat(line));
        }
    }
}
