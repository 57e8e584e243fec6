// Stand-in for Minecraft 1.7.10's net.minecraft.util.ResourceLocation (host game; not served).
package net.minecraft.util;

/** A "domain:path" name; the domain is "minecraft" when the text has none. */
public class ResourceLocation {

    private final String resourceDomain;
    private final String resourcePath;

    public ResourceLocation(String domain, String path) {
        this.resourceDomain = domain;
        this.resourcePath = path;
    }

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        // A second ':' or an empty path names nothing; the mod's callers report such ids as bad.
        if (colon != location.lastIndexOf(':') || colon == location.length() - 1) {
            throw new IllegalArgumentException("Invalid resource location: " + location);
        }
        this.resourceDomain = colon < 0 ? "minecraft" : location.substring(0, colon);
        this.resourcePath = colon < 0 ? location : location.substring(colon + 1);
    }

    public String func_110623_a() { return resourcePath; }

    public String func_110624_b() { return resourceDomain; }

    @Override
    public String toString() { return resourceDomain + ":" + resourcePath; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
