/*
 * Holds the loaded functions in a static, insertion-ordered map and runs a function by passing
 * each of its lines to the server's command manager, adding up the values each command returns.
 * setFunctions replaces the whole map, and the tag loader's element lookup reads from that same
 * map. A static depth counter limits nested runs to MAX_CALL_DEPTH. register subscribes a handler
 * that runs the tick tag at the start of every server tick, while runLoadTag runs the load tag
 * once each time it is called.
 */
package lornevik.dfcdvadstf.catframe.datapack.mcfunction;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import lornevik.dfcdvadstf.catframe.tags.TagLoader;
import lornevik.dfcdvadstf.catframe.tags.TagRegistry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FunctionManager {
    private static final Logger LOGGER = LogManager.getLogger(FunctionManager.class);

    public static final ResourceLocation TAG_LOAD = new ResourceLocation("minecraft", "load");
    public static final ResourceLocation TAG_TICK = new ResourceLocation("minecraft", "tick");

    public static final int MAX_CALL_DEPTH = 64;
    /**
     * LinkedHashMap keeps insertion order, so ids iterate in the order the map passed to
     * setFunctions supplied them.
     */
    private static final Map<ResourceLocation, McFunction> FUNCTIONS = new LinkedHashMap<>();
    private static final TagLoader<McFunction> TAGS = new TagLoader<>(TagRegistry.FUNCTIONS,
            new TagLoader.ElementLookup<McFunction>() {
                @Override
                public Optional<? extends McFunction> get(ResourceLocation id, boolean required) {
                    // The required flag is ignored, and an id with no loaded function gives an
                    // empty Optional.
                    return Optional.ofNullable(FUNCTIONS.get(id));
                }
            });
    /**
     * Counts the run calls currently nested inside each other, including runs reached through
     * commands that start other functions.
     */
    private static int callDepth;

    private FunctionManager() {}

    public static TagLoader<McFunction> tagLoader() {
        return TAGS;
    }

    public static void setFunctions(Map<ResourceLocation, McFunction> functions) {
        FUNCTIONS.clear();
        FUNCTIONS.putAll(functions);
    }

    public static void clearFunctions() {
        FUNCTIONS.clear();
    }

    public static McFunction get(ResourceLocation id) {
        return FUNCTIONS.get(id);
    }

    public static Set<ResourceLocation> getFunctionIds() {
        // A read-only view over the live map, so a later setFunctions or clearFunctions call
        // changes what holders of this set see.
        return Collections.unmodifiableSet(FUNCTIONS.keySet());
    }

    public static Set<ResourceLocation> getTagIds() {
        return TAGS.getAllTagNames();
    }

    public static List<McFunction> getTag(ResourceLocation id) {
        return TAGS.getTagContents(id);
    }

    /**
     * Returns 0 when the function or sender is null, when there is no command manager, or when the
     * depth limit is hit; otherwise it returns the sum of func_71556_a over all lines.
     */
    public static int run(McFunction function, ICommandSender sender) {
        if (function == null || sender == null)
            return 0;

        ICommandManager commands = commandManager();
        if (commands == null)
            return 0;

        // With the counter starting at 0, a function that calls itself runs 64 nested levels, and
        // the 65th call sees 64, logs, and returns 0.
        if (callDepth >= MAX_CALL_DEPTH) {
            LOGGER.error("Function call depth exceeded {} while running {}; call skipped",
                    MAX_CALL_DEPTH, function.getId());
            return 0;
        }

        int successes = 0;
        callDepth++;
        // The decrement sits in finally so that an exception escaping the loop still restores the
        // counter for later runs.
        try {
            for (McFunction.Line line : function.getLines()) {
                // Each line is caught on its own, so one failing command is logged and the
                // remaining lines still run.
                try {
                    successes += commands.func_71556_a(sender, line.getCommand());
                } catch (RuntimeException e) {
                    LOGGER.error("Function {} line {} failed: {}",
                            function.getId(), line.getNumber(), line.getCommand(), e);
                }
            }
        } finally {
            callDepth--;
        }
        return successes;
    }

    public static int runTag(ResourceLocation tag, ICommandSender sender) {
        int successes = 0;
        // Functions run in the order getTag returns them, and their results are added together.
        for (McFunction function : getTag(tag))
            successes += run(function, sender);
        return successes;
    }

    public static void runLoadTag() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server != null)
            runTag(TAG_LOAD, server);
    }

    private static ICommandManager commandManager() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server == null ? null : server.func_71187_D();
    }

    public static void register() {
        FMLCommonHandler.instance().bus().register(new TickHandler());
    }

    public static final class TickHandler {
        @SubscribeEvent
        public void onServerTick(TickEvent.ServerTickEvent event) {
            // Only the START phase passes, so the tick tag runs once per tick and not twice, and
            // nothing runs while no functions are loaded.
            if (event.phase != TickEvent.Phase.START || FUNCTIONS.isEmpty())
                return;
            MinecraftServer server = MinecraftServer.func_71276_C();
            if (server != null)
                runTag(TAG_TICK, server);
        }
    }
}
