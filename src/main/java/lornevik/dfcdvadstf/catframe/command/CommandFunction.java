/*
 * Implements a command that runs one loaded function or every function in a tag, both looked up in
 * FunctionManager. func_71515_b accepts exactly one argument, strips a leading # to choose between
 * tag and single function, and parses the rest into a ResourceLocation. Unknown ids are rejected
 * before anything runs, and the count FunctionManager returns is reported with the raw argument.
 * Completion offers every function id plus every tag id prefixed with #.
 */
package lornevik.dfcdvadstf.catframe.command;

import lornevik.dfcdvadstf.catframe.datapack.mcfunction.FunctionManager;
import lornevik.dfcdvadstf.catframe.datapack.mcfunction.McFunction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ResourceLocation;

/**
 * The {@code /function} command for running {@code .mcfunction} files:
 *
 * <ul>
 *   <li>{@code /function <namespace:path>} &mdash; run one function</li>
 *   <li>{@code /function #<namespace:path>} &mdash; run every entry of a function tag</li>
 * </ul>
 *
 * <p>Requires permission level 2. Functions run with the issuing sender.
 */
public class CommandFunction extends CommandBase {

    @Override
    public String func_71517_b() { return "function"; }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.catframe.function.usage";
    }

    @Override
    public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Exactly one non-empty token is accepted, so an id split by spaces into several tokens
        // fails here.
        if (args.length != 1 || args[0].isEmpty()) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        String raw = args[0];
        boolean isTag = raw.startsWith("#");
        // For "#ns:tick" the parsed id is "ns:tick", while messages echo the raw text with its #.
        String id = isTag ? raw.substring(1) : raw;
        ResourceLocation rl = parse(id);

        if (isTag) {
            // Checking membership first makes an unknown tag an error rather than a run that
            // reports zero.
            if (!FunctionManager.getTagIds().contains(rl)) {
                throw new CommandException("commands.catframe.function.unknown_tag", raw);
            }
            // The count reported is whatever runTag returns for the tag.
            int ran = FunctionManager.runTag(rl, sender);
            sender.func_145747_a(new ChatComponentTranslation(
                    "commands.catframe.function.tag.done", raw, ran));
            return;
        }

        McFunction fn = FunctionManager.get(rl);
        if (fn == null) {
            throw new CommandException("commands.catframe.function.unknown", raw);
        }
        // The reported count is the value FunctionManager.run returns for this function.
        int issued = FunctionManager.run(fn, sender);
        sender.func_145747_a(new ChatComponentTranslation(
                "commands.catframe.function.done", raw, issued));
    }

    private static ResourceLocation parse(String s) {
        try {
            // Any RuntimeException from the constructor becomes the invalid_id error carrying the
            // id without its #.
            return new ResourceLocation(s);
        } catch (RuntimeException e) {
            throw new CommandException("commands.catframe.function.invalid_id", s);
        }
    }

    @Override
    public List<?> func_71516_a(ICommandSender sender, String[] args) {
        // Suggestions are offered only while the single argument is being typed.
        if (args.length != 1) return null;
        List<String> options = new ArrayList<String>();
        for (ResourceLocation rl : FunctionManager.getFunctionIds()) {
            options.add(rl.toString());
        }
        for (ResourceLocation rl : FunctionManager.getTagIds()) {
            options.add("#" + rl.toString());
        }
        return func_71530_a(args, options.toArray(new String[0]));
    }
}
