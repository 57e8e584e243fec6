// Stand-in for Minecraft 1.7.10's net.minecraft.client.resources.SimpleResource (host game; not served).
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;

/** A resource with the stream of its {@code .mcmeta} file, read when a section is first asked for. */
public class SimpleResource implements IResource {

    private final InputStream stream;
    private final InputStream mcmetaStream;
    private final IMetadataSerializer serializer;
    private JsonObject mcmeta;

    public SimpleResource(InputStream stream, InputStream mcmetaStream, IMetadataSerializer serializer) {
        this.stream = stream;
        this.mcmetaStream = mcmetaStream;
        this.serializer = serializer;
    }

    @Override
    public InputStream func_110527_b() {
        return this.stream;
    }

    @Override
    public IMetadataSection func_110526_a(String sectionName) {
        if (this.mcmetaStream == null) {
            return null;
        }
        if (this.mcmeta == null) {
            try (InputStream in = this.mcmetaStream) {
                this.mcmeta = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                this.mcmeta = new JsonObject();
            }
        }
        // Parses the section again on every call, unlike the game, which keeps each parsed section
        // and returns that same object afterwards.
        return this.serializer.func_110503_a(sectionName, this.mcmeta);
    }
}
