// Stand-in for the native keyboard driver under LWJGL 2 (a device, not rebuilt): marks LWJGL's
// Keyboard as created and sets a key's byte in its key-down buffer, as the driver would. It stays
// out of the org.lwjgl packages, since the LWJGL jar is sealed.
package device;

import org.lwjgl.input.Keyboard;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class KeyboardDevice {
    public static void setKeyDown(int key, boolean down) throws ReflectiveOperationException {
        Field created = Keyboard.class.getDeclaredField("created");
        created.setAccessible(true);
        // Sets the flag, skipping Keyboard.create()'s native setup.
        created.setBoolean(null, true);
        Field keyDownBuffer = Keyboard.class.getDeclaredField("keyDownBuffer");
        keyDownBuffer.setAccessible(true);
        ((ByteBuffer) keyDownBuffer.get(null)).put(key, (byte) (down ? 1 : 0));
    }
}
