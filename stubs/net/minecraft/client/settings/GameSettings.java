// Stand-in for the client's game settings (the host, not rebuilt).
package net.minecraft.client.settings;

public class GameSettings {
    /** The camera view: 0 first person, 1 and 2 third person. */
    public int field_74320_O;
}
