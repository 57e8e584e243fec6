/*
 * Client-side Forge bus events that carry the GUI screen involved in keyboard input; a Pre and a
 * Post subclass let listeners act before and after it.
 */
package lornevik.dfcdvadstf.catframe.adapter.forge.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.GuiScreen;

@SideOnly(Side.CLIENT)
public class KeyBoardInputEvent extends Event {

    public final GuiScreen gui;

    public KeyBoardInputEvent(GuiScreen gui) {

        this.gui = gui;
    }

    /**
     * Only Pre is marked cancelable, so only its listeners may call setCanceled; Post cannot be
     * cancelled.
     */
    @Cancelable
    public static class Pre extends KeyBoardInputEvent {

        public Pre(GuiScreen gui) {

            super(gui);
        }
    }

    public static class Post extends KeyBoardInputEvent {

        public Post(GuiScreen gui) {

            super(gui);
        }
    }
}
