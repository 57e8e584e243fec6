/*
 * Boots a client in a temp dir and drives three hooks directly. WorldTranslucentPasses queues a
 * renderer rebuild for the next client tick and tracks tessellation state, and
 * ReloadListenerRegistrar attaches listeners as soon as a client exists or at the first tick
 * after. ChunkProbeCache, while armed, wraps a world so that repeated block and meta reads at one
 * position hit the world once.
 */
package lornevik.dfcdvadstf.catframe.mixin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import lornevik.dfcdvadstf.catframe.adapter.vanilla.ReloadListenerRegistrar;
import lornevik.dfcdvadstf.catframe.adapter.vanilla.model.ChunkProbeCache;
import lornevik.dfcdvadstf.catframe.model.render.pipeline.WorldTranslucentPasses;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import org.junit.Test;

/** The client hooks that the mixins and the render path lean on, run in the booted client. */
public class ClientHooksTest {

    @Test
    public void markRebuildsRenderersOnceAtTheNextClientTick() throws Exception {
        Minecraft mc = Minecraft.boot(Files.createTempDirectory("catframe").toFile());
        mc.openWorld("world");
        // Baseline for the renderer load counter; each check below is relative to it.
        int loads = mc.field_71438_f.rendererLoads;

        // Marking alone does not rebuild; the rebuild waits for runTick.
        WorldTranslucentPasses.mark(Blocks.field_150359_w);
        assertEquals(loads, mc.field_71438_f.rendererLoads);
        mc.runTick();
        assertEquals(loads + 1, mc.field_71438_f.rendererLoads);
        WorldTranslucentPasses.mark(Blocks.field_150359_w);
        mc.runTick();
        assertEquals("a block marked again asks for no rebuild", loads + 1, mc.field_71438_f.rendererLoads);

        // The mark stays recorded after the rebuild.
        assertTrue(WorldTranslucentPasses.isForced(Blocks.field_150359_w));
        // After noteBasePassHijack, the block splits only while tessellating.
        WorldTranslucentPasses.noteBasePassHijack(Blocks.field_150359_w);
        assertFalse(WorldTranslucentPasses.shouldSplitByPass(Blocks.field_150359_w));
        WorldTranslucentPasses.beginTessellating();
        // Only the marked block splits; an unmarked one does not.
        assertTrue(WorldTranslucentPasses.shouldSplitByPass(Blocks.field_150359_w));
        assertFalse(WorldTranslucentPasses.shouldSplitByPass(Blocks.field_150348_b));
        // The pass noted during tessellation is kept until endTessellating resets it to -1.
        WorldTranslucentPasses.noteTessellationPass(1);
        assertEquals(1, WorldTranslucentPasses.lastTessellationPass());
        WorldTranslucentPasses.endTessellating();
        assertEquals(-1, WorldTranslucentPasses.lastTessellationPass());
        assertFalse(WorldTranslucentPasses.shouldSplitByPass(Blocks.field_150359_w));

        // clear drops every mark.
        WorldTranslucentPasses.clear();
        assertFalse(WorldTranslucentPasses.isForced(Blocks.field_150359_w));
        mc.leaveWorld();
        // With no world open, the mark and tick below leave the counter where it was.
        WorldTranslucentPasses.mark(Blocks.field_150348_b);
        mc.runTick();
        assertEquals("no world, no rebuild", loads + 1, mc.field_71438_f.rendererLoads);
    }

    @Test
    public void reloadListenerIsAttachedOnceWhenTheResourceManagerAppears() throws Exception {
        final AtomicInteger early = new AtomicInteger();
        final AtomicInteger late = new AtomicInteger();
        // No client yet: the listener waits for a client tick.
        ReloadListenerRegistrar.register(manager -> early.incrementAndGet(), "early");

        // The client is booted after "early" was registered, so "early" is still waiting.
        Minecraft mc = Minecraft.boot(Files.createTempDirectory("catframe").toFile());
        // Attaching runs the listener once right away, hence the count of 1.
        ReloadListenerRegistrar.register(manager -> late.incrementAndGet(), "late");
        assertEquals("attached at once", 1, late.get());
        assertEquals("not attached before a tick", 0, early.get());

        // Two ticks, but the waiting listener attaches only on the first.
        mc.runTick();
        mc.runTick();
        assertEquals("attached at the first tick, once", 1, early.get());
        // A resource reload calls both attached listeners once more.
        mc.func_110436_a();
        assertEquals(2, early.get());
        assertEquals(2, late.get());
    }

    @Test
    public void probeCacheReadsEachPositionOnceWhileArmed() {
        final AtomicInteger reads = new AtomicInteger();
        // Counts every block and meta read that reaches the real world.
        World world = new World("probe") {
            @Override
            public Block func_147439_a(int x, int y, int z) {
                reads.incrementAndGet();
                return super.func_147439_a(x, y, z);
            }

            @Override
            public int func_72805_g(int x, int y, int z) {
                reads.incrementAndGet();
                return super.func_72805_g(x, y, z);
            }
        };
        // Block with meta 5 at (1,2,3).
        world.func_147465_d(1, 2, 3, Blocks.field_150348_b, 5, 3);

        // Before begin, wrap returns the world itself.
        assertSame("not armed", world, ChunkProbeCache.wrap(world));
        ChunkProbeCache.begin();
        // A null world stays null even while armed.
        assertNull(ChunkProbeCache.wrap(null));
        IBlockAccess cached = ChunkProbeCache.wrap(world);
        assertNotSame(world, cached);
        // Three rounds ask for the block and meta six times, but the world is read once for each,
        // as the count of 2 below shows.
        for (int i = 0; i < 3; i++) {
            assertSame(Blocks.field_150348_b, cached.func_147439_a(1, 2, 3));
            assertEquals(5, cached.func_72805_g(1, 2, 3));
        }
        assertEquals(2, reads.get());
        // This call is not cached and costs the world one more read.
        assertTrue(cached.func_147437_c(0, 0, 0));
        assertEquals("other calls pass through", 3, reads.get());
        // end disarms, and wrap again returns the world itself.
        ChunkProbeCache.end();
        assertSame(world, ChunkProbeCache.wrap(world));
    }
}
