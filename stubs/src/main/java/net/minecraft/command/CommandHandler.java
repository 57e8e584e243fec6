// Stand-in for Minecraft 1.7.10's net.minecraft.command.CommandHandler (host game; not served).
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ChatComponentTranslation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Finds, checks and runs commands; failures reach the sender as vanilla reports them. */
public class CommandHandler implements ICommandManager {

    private static final Logger LOGGER = LogManager.getLogger(CommandHandler.class);

    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    @Override
    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" ");
        ICommand command = commands.get(parts[0]);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (command == null) {
            // Vanilla colours this and the other error replies red; here they are plain text.
            sender.func_145747_a(new ChatComponentTranslation("commands.generic.notFound"));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentTranslation("commands.generic.permission"));
            return 0;
        }
        try {
            // Unlike vanilla, selector arguments are not expanded into one run per matched player,
            // so success gives 1, not the run count.
            command.func_71515_b(sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentTranslation("commands.generic.usage",
                    new ChatComponentTranslation(e.getMessage(), e.func_74844_a())));
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentTranslation(e.getMessage(), e.func_74844_a()));
        } catch (Throwable t) {
            sender.func_145747_a(new ChatComponentTranslation("commands.generic.exception"));
            LOGGER.error("Couldn't process command: '" + line + "'", t);
        }
        return 0;
    }

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }
}
