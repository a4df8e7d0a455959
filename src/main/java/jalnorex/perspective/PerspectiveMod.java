/*
 * Cycles the camera view through three values each time a configurable key is pressed, and adds a
 * client chat command that rebinds that key and saves it to a properties file. Game classes and
 * members are reached by reflection on string names, and initReflection caches them in static
 * fields for reuse. init loads the saved key, registers a proxy-backed command and registers a
 * client tick handler. Each tick the handler finishes config setup if it is still pending, then
 * reads the key and changes the view only when the key goes from up to down.
 */
package jalnorex.perspective;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;
import org.lwjgl.input.Keyboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EnumSet;
import java.util.Properties;

@Mod(modid = "easyperspective", name = "EasyPerspective", version = "1.0")
public class PerspectiveMod {
    /**
     * Defaults to F5. loadConfig and the bind command replace it, and the tick handler reads it on
     * every tick.
     */
    static int perspKeycode = Keyboard.KEY_F5;
    /**
     * Key state from the previous tick, so holding the key changes the view once per press rather
     * than once per tick.
     */
    private static boolean keyWasDown = false;
    /**
     * Stays null until a Minecraft instance can supply the data directory. While it is null,
     * loadConfig and saveConfig do nothing.
     */
    private static File configFile;

    /**
     * Reflected handles, resolved in groups on first need and then reused.
     */
    private static Method mcGetMinecraft;
    private static Field  mcGameSettings;
    private static Field  mcIngameGUI;
    private static Field  mcDataDir;
    private static Field  mcCurrentScreen;
    private static Field  gsThirdPersonView;
    private static Method kbIsKeyDown;
    private static Method kbGetKeyIndex;
    private static Method guiIngameGetChat;
    private static Method guiNewChatPrint;

    /**
     * A group is looked up only while its first member is still null. The method returns false as
     * soon as any lookup throws, and members assigned before that failure keep their values.
     */
    private static boolean initReflection() {
        try {
            if (mcGetMinecraft == null) {
                Class<?> c = Class.forName("net.minecraft.client.Minecraft");
                mcGetMinecraft   = c.getMethod("func_71410_x");
                mcGameSettings   = c.getField("field_71474_y");
                mcIngameGUI      = c.getField("field_71456_v");
                mcDataDir        = c.getField("field_71412_D");
                mcCurrentScreen  = c.getField("field_71462_r");
            }
            if (gsThirdPersonView == null) {
                gsThirdPersonView = Class.forName("net.minecraft.client.settings.GameSettings").getField("field_74320_O");
            }
            if (kbIsKeyDown == null) {
                Class<?> c = Class.forName("org.lwjgl.input.Keyboard");
                kbIsKeyDown      = c.getMethod("isKeyDown", int.class);
                kbGetKeyIndex    = c.getMethod("getKeyIndex", String.class);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The GUI and chat methods are resolved from the runtime class of the first objects seen and
     * then cached. A null GUI or chat, or any failed call, drops the message without notice.
     */
    private static void sendChat(Object mc, String msg) {
        try {
            Object gui = mcIngameGUI.get(mc);
            if (gui == null) return;
            if (guiIngameGetChat == null)
                guiIngameGetChat = gui.getClass().getMethod("func_73827_b");
            Object chat = guiIngameGetChat.invoke(gui);
            if (chat == null) return;
            if (guiNewChatPrint == null)
                guiNewChatPrint = chat.getClass().getMethod("func_73765_a", String.class);
            guiNewChatPrint.invoke(chat, msg);
        } catch (Exception ignored) {}
    }

    /**
     * The name is upper-cased before lookup, so "g" and "G" resolve alike. Any failure, including
     * a null name, yields -1.
     */
    private static int resolveKey(String name) {
        try {
            if (!initReflection()) return -1;
            return (Integer) kbGetKeyIndex.invoke(null, name.toUpperCase());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A missing file leaves the current keycode unchanged; a missing key falls back to F5, and an
     * unparsable value leaves the previous code in place because the exception is swallowed.
     */
    private static void loadConfig() {
        try {
            if (configFile == null || !configFile.exists()) return;
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(configFile)) { p.load(in); }
            perspKeycode = Integer.parseInt(p.getProperty("keycode", String.valueOf(Keyboard.KEY_F5)));
        } catch (Exception ignored) {}
    }

    /**
     * Creates the config directory if needed and writes only the keycode. A write failure is
     * ignored, so the new binding still works for this session but is lost on restart.
     */
    private static void saveConfig() {
        try {
            if (configFile == null) return;
            configFile.getParentFile().mkdirs();
            Properties p = new Properties();
            p.setProperty("keycode", String.valueOf(perspKeycode));
            try (FileOutputStream out = new FileOutputStream(configFile)) { p.store(out, "EasyF5 config"); }
        } catch (Exception ignored) {}
    }

    /**
     * If the Minecraft instance is not available yet, configFile stays null here and the tick
     * handler retries the setup later.
     */
    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        try {
            initReflection();
            Object mc = mcGetMinecraft.invoke(null);
            if (mc != null) {
                File dataDir = (File) mcDataDir.get(mc);
                configFile = new File(dataDir, "config/easyperspective.properties");
                loadConfig();
            }
        } catch (Exception ignored) {}

        // A failure anywhere in this block only drops the command. The key toggle registered below
        // is set up either way.
        try {
            Class<?> iCommand = Class.forName("net.minecraft.command.ICommand");
            Object clientHandler = Class.forName("net.minecraftforge.client.ClientCommandHandler")
                    .getField("instance").get(null);
            Method registerCommand = clientHandler.getClass().getMethod("func_71560_a", iCommand);

            // ICommand implemented via a proxy, dispatching on the obfuscated method names
            Object command = Proxy.newProxyInstance(
                    iCommand.getClassLoader(),
                    new Class<?>[]{ iCommand, Comparable.class },
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Each call is matched on the invoked method's name. Any name not
                            // listed falls through to the final null.
                            String name = method.getName();
                            if (name.equals("func_71517_b")) return "perspective";
                            if (name.equals("func_71518_a")) return "/perspective <bind <key>|help>";
                            if (name.equals("func_71514_a")) return null;
                            if (name.equals("func_71519_b")) return true;
                            if (name.equals("func_82358_a")) return false;
                            if (name.equals("func_71516_a")) return null;
                            // Every comparison reports equality, whatever the other object is.
                            if (name.equals("compareTo")) return 0;
                            // The command handler keeps its commands in a hash set.
                            if (name.equals("hashCode")) return System.identityHashCode(proxy);
                            // Identity equality matches the identity hash above, so the proxy
                            // equals only itself.
                            if (name.equals("equals")) return proxy == args[0];

                            // The second argument carries the typed words after the command. With
                            // no words, sub is "" and the usage line is printed. For example,
                            // "bind g" resolves "g", stores and saves its keycode, and prints
                            // "Perspective key set to G".
                            if (name.equals("func_71515_b")) {
                                String[] arguments = (String[]) args[1];
                                Object mcInstance = mcGetMinecraft.invoke(null);
                                String sub = (arguments.length >= 1) ? arguments[0].toLowerCase() : "";

                                if (sub.equals("help")) {
                                    if (mcInstance != null) {
                                        sendChat(mcInstance, "--- EasyPerspective Help ---");
                                        sendChat(mcInstance, "/perspective bind <key> - change perspective key (default: F5)");
                                    }
                                } else if (sub.equals("bind") && arguments.length >= 2) {
                                    String keyName = arguments[1];
                                    int kc = resolveKey(keyName);
                                    // Treats both the -1 failure from resolveKey and a zero index
                                    // as an unknown key.
                                    if (kc <= 0) {
                                        if (mcInstance != null) sendChat(mcInstance, "Unknown key: " + keyName);
                                    } else {
                                        // The new code is assigned before saving, so it takes
                                        // effect on the next tick even if the save fails.
                                        perspKeycode = kc;
                                        saveConfig();
                                        if (mcInstance != null) sendChat(mcInstance, "Perspective key set to " + keyName.toUpperCase());
                                    }
                                } else {
                                    if (mcInstance != null) sendChat(mcInstance, "Usage: /perspective <bind <key>|help>");
                                }
                            }
                            return null;
                        }
                    }
            );

            registerCommand.invoke(clientHandler, command);
        } catch (Exception ignored) {}

        // Runs on client ticks only, as ticks() returns just CLIENT. All work is done in
        // tickStart.
        TickRegistry.registerTickHandler(new ITickHandler() {
            public void tickStart(EnumSet<TickType> type, Object... tickData) {
                try {
                    if (!initReflection()) return;

                    // Repeats on every tick until the data directory is readable, so a saved key
                    // still loads when init ran too early.
                    if (configFile == null) {
                        Object mc = mcGetMinecraft.invoke(null);
                        if (mc != null) {
                            File dataDir = (File) mcDataDir.get(mc);
                            configFile = new File(dataDir, "config/easyperspective.properties");
                            loadConfig();
                        }
                    }

                    Object mc = mcGetMinecraft.invoke(null);
                    if (mc == null) return;
                    // While any screen is open, the key is ignored and the edge state is cleared.
                    // A key still held when the screen closes then counts as a new press on the
                    // next tick.
                    if (mcCurrentScreen.get(mc) != null) { keyWasDown = false; return; }

                    boolean down = (Boolean) kbIsKeyDown.invoke(null, perspKeycode);
                    // Acts only on the tick where the key changes from up to down.
                    if (down && !keyWasDown) {
                        Object gs = mcGameSettings.get(mc);
                        if (gs == null) return;
                        int view = gsThirdPersonView.getInt(gs);
                        // Steps the view 0, 1, 2 and back to 0. For example, view 2 becomes (2 +
                        // 1) % 3 = 0.
                        gsThirdPersonView.setInt(gs, (view + 1) % 3);
                    }
                    // Updated even when the view did not change, so the next tick compares against
                    // this tick's state.
                    keyWasDown = down;
                } catch (Exception ignored) {}
            }
            public void tickEnd(EnumSet<TickType> type, Object... tickData) {}
            public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }
            // The handler's label is the mod name.
            public String getLabel() { return "EasyPerspective"; }
        }, Side.CLIENT);
    }
}
