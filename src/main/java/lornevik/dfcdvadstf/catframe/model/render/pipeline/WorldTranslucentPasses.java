/*
 * Static, shared state that decides when block rendering is split by render pass. mark adds a
 * block to a concurrent set, and the first time it adds that block it raises rebuildPending. A
 * lazily registered client tick listener consumes that flag at tick end and reloads the world
 * renderer. During tessellation a thread calls beginTessellating, then the note methods record the
 * latest hijacked block and pass. shouldSplitByPass combines this thread's flag with the last
 * hijacked block, and endTessellating resets the thread's flag and the pass.
 */
package lornevik.dfcdvadstf.catframe.model.render.pipeline;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;

/**
 * 世界渲染中按 RenderPass 拆分方块的状态追踪。
 *
 * <p>记录被强制拆分的方块、最近一次被 base pass 接管的方块、最近一次的 RenderPass，
 * 以及当前线程是否处于 tessellation 段内。新方块被标记时，会在下一个客户端 tick 结束时
 * 重建全部区块渲染器。
 */
@SideOnly(Side.CLIENT)
public final class WorldTranslucentPasses {

    private WorldTranslucentPasses() {}

    /** 已标记需要按 pass 拆分的方块。 */
    private static final Set<Block> forcedBlocks = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** 最近一次记录的 RenderPass；结束 tessellation 后重置为 -1。 */
    private static volatile int lastTessellationPass = -1;

    /** 当前线程是否处于 tessellation 段内。 */
    private static final ThreadLocal<Boolean> TESSELLATING = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    /** 标记方块；首次标记时安排一次渲染器重建。 */
    public static void mark(Block block) {
        // Set.add returns false for a block that is already present, so marking the same block
        // again requests no new rebuild.
        if (block != null && forcedBlocks.add(block)) {
            rebuildPending = true;
            scheduleRebuildIfNeeded();
        }
    }

    public static boolean isForced(Block block) {
        return block != null && forcedBlocks.contains(block);
    }

    /** 记录最近一次被 base pass 接管的方块。 */
    public static void noteBasePassHijack(Block block) {
        lastBasePassHijack = block;
    }

    public static void noteTessellationPass(int pass) {
        lastTessellationPass = pass;
    }

    /**
     * 仅当当前线程处于 tessellation 段内，且 {@code block} 是最近一次被 base pass 接管的方块时返回 true。
     */
    public static boolean shouldSplitByPass(Block block) {
        // Blocks are compared by reference, and the hijack field is shared by all threads. A null
        // block matches when no hijack has been recorded.
        return Boolean.TRUE.equals(TESSELLATING.get()) && lastBasePassHijack == block;
    }

    private static volatile Block lastBasePassHijack = null;

    public static int lastTessellationPass() {
        return lastTessellationPass;
    }

    public static void beginTessellating() {
        TESSELLATING.set(Boolean.TRUE);
    }

    public static void endTessellating() {
        TESSELLATING.set(Boolean.FALSE);
        // -1 is the sentinel for "no pass recorded".
        lastTessellationPass = -1;
    }

    /** 清除全部状态。 */
    public static void clear() {
        forcedBlocks.clear();
        lastBasePassHijack = null;
        lastTessellationPass = -1;
        // The tick listener stays registered; with rebuildPending false it does nothing until the
        // next new mark.
        rebuildPending = false;
    }

    private static volatile boolean rebuildPending = false;
    private static volatile boolean tickerRegistered;

    /** 只注册一次客户端 tick 监听；在 tick 结束时若有待处理的重建则重载渲染器。 */
    private static void scheduleRebuildIfNeeded() {
        // After the first call this flag short-circuits, so later marks only set rebuildPending
        // for the existing listener.
        if (tickerRegistered) {
            return;
        }
        tickerRegistered = true;
        FMLCommonHandler.instance().bus().register(new Object() {
            @SubscribeEvent
            public void onClientTick(TickEvent.ClientTickEvent event) {
                // The flag is cleared before the reload, so a block marked during the reload
                // queues another rebuild for a later tick.
                if (event.phase == TickEvent.Phase.END && WorldTranslucentPasses.rebuildPending) {
                    WorldTranslucentPasses.rebuildPending = false;
                    Minecraft mc = Minecraft.func_71410_x();
                    // With no world or renderer loaded, the request is dropped, because the flag
                    // is already cleared.
                    if (mc != null && mc.field_71438_f != null && mc.field_71441_e != null) {
                        mc.field_71438_f.func_72712_a();
                    }
                }
            }
        });
    }

}
