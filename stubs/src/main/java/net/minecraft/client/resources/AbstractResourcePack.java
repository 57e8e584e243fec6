// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.AbstractResourcePack (host game; not served).
package net.minecraft.client.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

/** A pack read from a file or folder by entry name ({@code assets/<domain>/<path>}, {@code pack.mcmeta}). */
public abstract class AbstractResourcePack implements IResourcePack {

    protected final File field_110597_b;

    protected AbstractResourcePack(File file) {
        this.field_110597_b = file;
    }

    protected abstract InputStream func_110591_a(String name) throws IOException;

    protected abstract boolean func_110593_b(String name);

    private static String locationToName(ResourceLocation location) {
        return "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }

    @Override
    public InputStream func_110590_a(ResourceLocation location) throws IOException {
        return func_110591_a(locationToName(location));
    }

    @Override
    public boolean func_110589_b(ResourceLocation location) {
        return func_110593_b(locationToName(location));
    }

    @Override
    public IMetadataSection func_135058_a(IMetadataSerializer serializer, String sectionName) throws IOException {
        try (InputStream in = func_110591_a("pack.mcmeta")) {
            JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return serializer.func_110503_a(sectionName, json);
        }
    }

    @Override
    public String func_130077_b() {
        return this.field_110597_b.getName();
    }
}
