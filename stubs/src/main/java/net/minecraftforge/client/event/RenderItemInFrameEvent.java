// Stand-in for Forge 1.7.10's net.minecraftforge.client.event.RenderItemInFrameEvent (host; not served).
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.item.EntityItemFrame;

/** Posted on the Forge bus before an item frame draws its item; cancelling skips vanilla's drawing. */
@Cancelable
public class RenderItemInFrameEvent extends Event {

    public final EntityItemFrame entityItemFrame;

    /**
     * Forge's event also holds the shown item and the frame renderer.
     */
    public RenderItemInFrameEvent(EntityItemFrame itemFrame) {
        this.entityItemFrame = itemFrame;
    }
}
