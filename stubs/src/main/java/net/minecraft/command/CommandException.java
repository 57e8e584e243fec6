// Stand-in for Minecraft 1.7.10's net.minecraft.command.CommandException (host game; not served).
package net.minecraft.command;

/** A command failure; the message is a translation key, filled with the arguments. */
public class CommandException extends RuntimeException {

    private final Object[] errorObjects;

    public CommandException(String key, Object... args) {
        super(key);
        this.errorObjects = args;
    }

    public Object[] func_74844_a() { return errorObjects; }
}
