/*
 * Implements a chained command that changes who or where a command runs from before running it.
 * execute walks the argument array recursively from index. as and at consume one target token,
 * positioned consumes three coordinate tokens, and each wraps the current sender in a
 * RedirectedSender and recurses past what it consumed. run joins the remaining tokens and passes
 * them to the server's command manager. Wrappers nest, so each one overrides only what it was
 * given and defers the rest to the sender it wraps.
 */
package lornevik.dfcdvadstf.catframe.command;

import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.PlayerNotFoundException;
import net.minecraft.command.PlayerSelector;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/**
 * A subset of {@code /execute} covering the sub-commands {@code as}, {@code at},
 * {@code positioned} and {@code run}.
 *
 * <p>Player targets are resolved with {@link PlayerSelector}, or by name.
 */
public class CommandExecute extends CommandBase {

    private static final String RUN = "run";
    private static final String AS = "as";
    private static final String AT = "at";
    private static final String POSITIONED = "positioned";

    @Override
    public String func_71517_b() { return "execute"; }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.catframe.execute.usage";
    }

    @Override
    public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        execute(sender, args, 0);
    }

    /** Parses sub-commands starting at {@code index} and finally runs the command. */
    private void execute(ICommandSender sender, String[] args, int index) {
        // Reaching the end of args without a run leaves nothing to execute, so the chain is
        // rejected as bad usage.
        if (index >= args.length) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        String sub = args[index].toLowerCase(Locale.ROOT);

        if (RUN.equals(sub)) {
            if (index + 1 >= args.length) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            ICommandManager manager = MinecraftServer.func_71276_C().func_71187_D();
            // Everything after run is rejoined with single spaces and dispatched as one command
            // line with the possibly redirected sender, so the inner command sees the overridden
            // name, position or world.
            String command = join(args, index + 1);
            manager.func_71556_a(sender, command);
            return;
        }

        if (AS.equals(sub) || AT.equals(sub)) {
            if (index + 1 >= args.length) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            // The token is tried as a selector first; a null result means it was not one, so it is
            // resolved by name through func_82359_c instead. An empty selector match raises
            // PlayerNotFoundException.
            EntityPlayerMP[] targets = PlayerSelector.func_82380_c(sender, args[index + 1]);
            if (targets == null) targets = new EntityPlayerMP[]{func_82359_c(sender, args[index + 1])};
            if (targets.length == 0) throw new PlayerNotFoundException();
            // The rest of the chain runs once per matched target, so "as @a run say hi" runs the
            // inner command once for each player. as replaces only the name; at replaces position
            // and world with the target's, keeping the original name.
            for (EntityPlayerMP target : targets) {
                ICommandSender next = AS.equals(sub)
                        ? new RedirectedSender(sender, target.func_70005_c_(), null, null)
                        : new RedirectedSender(sender, null, target.func_82114_b(), target.field_70170_p);
                execute(next, args, index + 2);
            }
            return;
        }

        if (POSITIONED.equals(sub)) {
            // Three tokens must follow positioned; with index 0, args needs at least four
            // elements.
            if (index + 3 >= args.length) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            // Relative tokens are measured from the current sender, which may already have been
            // moved by an earlier at or positioned.
            ChunkCoordinates origin = sender.func_82114_b();
            int x = coordinate(args[index + 1], origin.field_71574_a);
            int y = coordinate(args[index + 2], origin.field_71572_b);
            int z = coordinate(args[index + 3], origin.field_71573_c);
            // Only the position is overridden; name and world pass through, and parsing resumes
            // after the three coordinates.
            execute(new RedirectedSender(sender, null, new ChunkCoordinates(x, y, z), null),
                    args, index + 4);
            return;
        }

        throw new CommandException("commands.catframe.execute.unknown", args[index]);
    }

    /** Parses a {@code ~}/{@code ~offset}/{@code absolute} coordinate token. */
    private static int coordinate(String token, int relativeTo) {
        try {
            // With relativeTo 10: "~" gives 10, "~2.7" gives 10 + floor(2.7) = 12, "~-0.5" gives
            // 10 + (-1) = 9, and "5.9" gives 5. The offset is floored before it is added.
            if (token.startsWith("~")) {
                String rest = token.substring(1);
                return rest.isEmpty() ? relativeTo : relativeTo + (int) Math.floor(Double.parseDouble(rest));
            }
            return (int) Math.floor(Double.parseDouble(token));
        } catch (NumberFormatException e) {
            throw new CommandException("commands.catframe.execute.bad_coord", token);
        }
    }

    private static String join(String[] args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            // The separator goes only between tokens, so the result has no leading or trailing
            // space.
            if (i > from) sb.append(' ');
            sb.append(args[i]);
        }
        return sb.toString();
    }

    @Override
    public List<?> func_71516_a(ICommandSender sender, String[] args) {
        if (args.length == 1) {
            return func_71530_a(args, new String[]{AS, AT, POSITIONED, RUN});
        }
        if (args.length == 2) {
            // Only the first sub-command is completed; words later in a chain get no suggestions.
            String sub = args[0].toLowerCase(Locale.ROOT);
            if (AS.equals(sub) || AT.equals(sub)) {
                // Targets are completed from the server's func_71213_z list; selectors are not
                // offered.
                return func_71530_a(args, MinecraftServer.func_71276_C().func_71213_z());
            }
        }
        return null;
    }

    /** A {@link ICommandSender} that redirects identity/position while delegating output. */
    private static final class RedirectedSender implements ICommandSender {
        /**
         * A null name, position or world means the value comes from base instead.
         */
        private final ICommandSender base;
        private final String name;
        private final ChunkCoordinates position;
        private final World world;

        RedirectedSender(ICommandSender base, String name, ChunkCoordinates position, World world) {
            this.base = base;
            this.name = name;
            this.position = position;
            this.world = world;
        }

        @Override public String func_70005_c_() { return name != null ? name : base.func_70005_c_(); }
        @Override public IChatComponent func_145748_c_() {
            return name != null ? new ChatComponentText(name) : base.func_145748_c_();
        }
        /**
         * Messages and func_70003_b always go to base, so redirection never changes where output
         * goes or which check applies.
         */
        @Override public void func_145747_a(IChatComponent message) { base.func_145747_a(message); }
        @Override public boolean func_70003_b(int level, String command) { return base.func_70003_b(level, command); }
        @Override public ChunkCoordinates func_82114_b() { return position != null ? position : base.func_82114_b(); }
        @Override public World func_130014_f_() { return world != null ? world : base.func_130014_f_(); }
    }
}
