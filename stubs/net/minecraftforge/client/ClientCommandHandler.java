// Stand-in for Forge's client command handler (the host, not served by any registry): registers
// commands and runs a typed chat line through the one of that name.
package net.minecraftforge.client;

import net.minecraft.command.ICommand;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Set<ICommand> commands = new HashSet<ICommand>();

    /** Registers a command. */
    public ICommand func_71560_a(ICommand command) {
        commands.add(command);
        return command;
    }

    /** Runs a chat line "/name words…"; false when no command has that name. */
    public boolean executeCommand(String line) {
        String[] words = line.substring(1).trim().split(" +");
        for (ICommand command : commands) {
            // Matches the name only; the game's handler also matches aliases.
            if (command.func_71517_b().equals(words[0])) {
                command.func_71515_b(null, Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        return false;
    }
}
