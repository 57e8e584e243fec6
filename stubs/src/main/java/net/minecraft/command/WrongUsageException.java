// Stand-in for Minecraft 1.7.10's net.minecraft.command.WrongUsageException (host game; not served).
package net.minecraft.command;

/** Reported as "Usage: " and the translated usage text. */
public class WrongUsageException extends CommandException {

    public WrongUsageException(String key, Object... args) { super(key, args); }
}
