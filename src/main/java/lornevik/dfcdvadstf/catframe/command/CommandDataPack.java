/*
 * Implements a command with four sub-commands that list, enable, disable or reload the data packs
 * held by DataPackManager. func_71515_b lowercases the first argument and routes it to list,
 * reload or setEnabled. An unknown word or a missing argument raises WrongUsageException with the
 * key from func_71518_a. Each handler fetches the DataPackRepository from DataPackManager on every
 * call instead of keeping it, and treats a null repository as holding no packs. func_71516_a
 * completes sub-command names for the first argument and known pack ids for the second.
 */
package lornevik.dfcdvadstf.catframe.command;

import lornevik.dfcdvadstf.catframe.datapack.DataPack;
import lornevik.dfcdvadstf.catframe.datapack.DataPackErrors;
import lornevik.dfcdvadstf.catframe.datapack.DataPackManager;
import lornevik.dfcdvadstf.catframe.datapack.DataPackRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentTranslation;

/**
 * The {@code /datapack} command:
 *
 * <ul>
 *   <li>{@code /datapack list}
 *   <li>{@code /datapack enable <id>}
 *   <li>{@code /datapack disable <id>}
 *   <li>{@code /datapack reload}
 * </ul>
 *
 * <p>Requires permission level 2.
 */
public class CommandDataPack extends CommandBase {

    @Override
    public String func_71517_b() { return "datapack"; }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.catframe.datapack.usage";
    }

    @Override
    public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        // Lowercasing with Locale.ROOT makes the match case-insensitive without depending on the
        // default locale, so "LIST" and "List" both reach list.
        String sub = args[0].toLowerCase(Locale.ROOT);
        if ("list".equals(sub)) {
            list(sender);
        } else if ("reload".equals(sub)) {
            reload(sender);
        } else if ("enable".equals(sub) || "disable".equals(sub)) {
            // enable and disable need an id in args[1]; any arguments after the second are
            // ignored.
            if (args.length < 2) throw new WrongUsageException(func_71518_a(sender));
            setEnabled(sender, args[1], "enable".equals(sub));
        } else {
            throw new WrongUsageException(func_71518_a(sender));
        }
    }

    private void list(ICommandSender sender) {
        DataPackRepository repo = DataPackManager.getRepository();
        // A null repository is shown as an empty list, so the header reports 0 and the empty line
        // follows instead of failing on a null.
        List<DataPack> packs = repo == null ? new ArrayList<DataPack>()
                                            : repo.getPacks();
        sender.func_145747_a(new ChatComponentTranslation(
                "commands.catframe.datapack.list.header", packs.size()));
        if (packs.isEmpty()) {
            sender.func_145747_a(new ChatComponentTranslation(
                    "commands.catframe.datapack.list.empty"));
            return;
        }
        for (DataPack p : packs) {
            String desc = p.getMetadata().getDescription();
            // A missing or empty description prints as "-" so the entry's third argument is never
            // blank.
            if (desc == null || desc.isEmpty()) desc = "-";
            // The key depends on the pack's enabled flag; both keys get the same three arguments:
            // id, source id and description.
            sender.func_145747_a(new ChatComponentTranslation(
                    p.isEnabled()
                            ? "commands.catframe.datapack.list.entry.enabled"
                            : "commands.catframe.datapack.list.entry.disabled",
                    p.getId(), p.getSourceId(), desc));
        }
    }

    private void reload(ICommandSender sender) {
        // Reload runs first so the repository and error list read next reflect the fresh state,
        // not the one before the reload.
        DataPackManager.reload();
        DataPackRepository repo = DataPackManager.getRepository();
        DataPackErrors errors = DataPackManager.getLastErrors();
        // Only enabled packs are counted as active; with no repository the count is 0.
        int active = repo == null ? 0 : repo.getEnabledPacksByPriority().size();
        sender.func_145747_a(new ChatComponentTranslation(
                "commands.catframe.datapack.reload.done", active, errors.size()));
    }

    private void setEnabled(ICommandSender sender, String id, boolean enabled) {
        // A false result is reported as an unknown id, and the success line is sent only after a
        // true result.
        if (!DataPackManager.setEnabled(id, enabled)) {
            throw new CommandException("commands.catframe.datapack.unknown", id);
        }
        sender.func_145747_a(new ChatComponentTranslation(
                enabled ? "commands.catframe.datapack.enabled"
                        : "commands.catframe.datapack.disabled",
                id));
    }

    @Override
    public List<?> func_71516_a(ICommandSender sender, String[] args) {
        if (args.length == 1) {
            return func_71530_a(args, new String[]{"list", "enable", "disable", "reload"});
        }
        if (args.length == 2) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            if ("enable".equals(sub) || "disable".equals(sub)) {
                DataPackRepository repo = DataPackManager.getRepository();
                // With no repository no ids are offered, the same null result as the fall-through
                // below.
                if (repo == null) return null;
                List<String> ids = new ArrayList<String>();
                for (DataPack p : repo.getPacks()) {
                    ids.add(p.getId());
                }
                return func_71530_a(args, ids.toArray(new String[0]));
            }
        }
        return null;
    }
}
