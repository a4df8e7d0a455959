// Stand-in for the game's command interface (the host, not rebuilt): the members its handler calls.
package net.minecraft.command;

public interface ICommand {
    /** The command's name. */
    String func_71517_b();

    /** Runs the command with the words typed after its name. */
    void func_71515_b(Object sender, String[] args);
}
