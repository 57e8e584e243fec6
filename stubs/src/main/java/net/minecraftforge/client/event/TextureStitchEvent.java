// Stand-in for Forge 1.7.10's net.minecraftforge.client.event.TextureStitchEvent (host; not served).
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.renderer.texture.TextureMap;

/** Posted on the Forge bus around the stitching of an atlas. */
public class TextureStitchEvent extends Event {

    public final TextureMap map;

    public TextureStitchEvent(TextureMap map) {
        this.map = map;
    }

    /** Before the sprites are placed: the time to register icons. */
    public static class Pre extends TextureStitchEvent {

        public Pre(TextureMap map) {
            super(map);
        }
    }

    /** After the sprites are placed and have their UVs. */
    public static class Post extends TextureStitchEvent {

        public Post(TextureMap map) {
            super(map);
        }
    }
}
