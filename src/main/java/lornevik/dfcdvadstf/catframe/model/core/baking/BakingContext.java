package lornevik.dfcdvadstf.catframe.model.core.baking;

import lornevik.dfcdvadstf.catframe.core.Direction;
import lornevik.dfcdvadstf.catframe.model.VanillaTextureTracker;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

/**
 * Bakes model JSON ({@code assets/<ns>/models/<path>.json}, read through the client's resource
 * manager) into {@link BlockStateModelPart}s, with icons from the atlases.
 *
 * <h3>Model JSON</h3>
 * <ul>
 *   <li>{@code parent} chains; a child's {@code textures} win over its parent's, and the nearest
 *       {@code elements} are used. {@code builtin/generated} ends the chain with one flat quad per
 *       {@code layerN} texture, tint index N.</li>
 *   <li>{@code #name} texture references resolve through the merged textures; an unresolved
 *       texture draws the missing icon. {@code particle} gives the particle icon.</li>
 *   <li>Element {@code from}/{@code to}, {@code rotation} (origin, axis, angle, rescale) and faces
 *       ({@code uv}, {@code texture}, {@code cullface}, {@code rotation}, {@code tintindex}).</li>
 *   <li>The variant's x, then y, then z rotation (quarter turns about the block centre) turns the
 *       quads and their cull faces; with uvlock a turned quad takes its UVs from where it now
 *       lies, so the texture stays aligned with the world.</li>
 * </ul>
 * A model that cannot be read (or whose parent chain cannot) bakes to {@link #missingPart()}.
 * Baked parts are kept until the next generation.
 */
public final class BakingContext {

    private static final Logger LOGGER = LogManager.getLogger(BakingContext.class);
    private static final String MISSING_ICON = "missingno";
    /**
     * A chain longer than 32 models, including any parent cycle, bakes as the missing model.
     */
    private static final int MAX_PARENTS = 32;

    /**
     * Corners of each face (by {@link Direction} ordinal) as 0 = from, 1 = to flags for x, y, z,
     * in drawing order; corner i takes UV corner i of (u1,v1), (u1,v2), (u2,v2), (u2,v1).
     */
    private static final int[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
            {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
            {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0},
    };

    /**
     * Starts at 0, so the first init makes it 1.
     */
    private long generation;
    /**
     * Keys hold the degrees as given, so 90 and 450 bake separately even though both give one
     * quarter turn.
     */
    private final Map<String, BlockStateModelPart> baked = new HashMap<>();
    @Nullable
    private BlockStateModelPart missing;

    /** Raised by every {@code ModelManagerDataLoader.init()}; memoized models of older ones are stale. */
    public long generation() {
        return generation;
    }

    /** Starts a new generation and forgets every baked part. */
    public void nextGeneration() {
        generation++;
        baked.clear();
        // The missing part holds an icon of the old atlas, so it is rebuilt as well.
        missing = null;
    }

    /**
     * Bakes a model path ({@code ns:path}, {@code minecraft} when no namespace is given) turned by
     * the rotations in degrees (multiples of 90).
     */
    public BlockStateModelPart bakeModel(String modelPath, int x, int y, int z, boolean uvlock) {
        // The key has the form "minecraft:block/stone 0 90 0 false".
        String key = modelPath + ' ' + x + ' ' + y + ' ' + z + ' ' + uvlock;
        BlockStateModelPart part = baked.get(key);
        if (part == null) {
            // Degrees become quarter turns in 0..3. 270 gives 3, -90 gives -1 & 3 = 3, and 450
            // gives 1. Values that are not multiples of 90 truncate, so 45 gives 0.
            part = bake(modelPath, x / 90 & 3, y / 90 & 3, z / 90 & 3, uvlock);
            // The missing result is cached too, so a broken model is read and logged once per key
            // per generation.
            baked.put(key, part);
        }
        return part;
    }

    /** A full cube with the missing icon on every face, each culled by its own face. */
    public BlockStateModelPart missingPart() {
        if (missing == null) {
            // Kept until nextGeneration, because the icon belongs to the current atlas.
            IIcon icon = atlas(false).func_110572_b(MISSING_ICON);
            List<BakedQuad> quads = new ArrayList<>();
            for (Direction face : Direction.values()) {
                // In 0..16 model units, with no element rotation, no turns and tint -1.
                quads.add(quad(face, new float[]{0, 0, 0}, new float[]{16, 16, 16}, null, null, 0,
                        icon, face, -1, new int[3], false));
            }
            missing = new BlockStateModelPart(quads, true, icon);
        }
        return missing;
    }

    private BlockStateModelPart bake(String modelPath, int rx, int ry, int rz, boolean uvlock) {
        // Only runtime errors are caught: wrong JSON types, a missing array, or an unknown face
        // name reaching quad as null.
        try {
            return bakeJson(modelPath, rx, ry, rz, uvlock);
        } catch (RuntimeException e) {
            // A model of the wrong shape (missing "from", an unknown face, ...) draws as missing.
            LOGGER.warn("Model {} malformed; using the missing model: {}", modelPath, e.toString());
            return missingPart();
        }
    }

    private BlockStateModelPart bakeJson(String modelPath, int rx, int ry, int rz, boolean uvlock) {
        Map<String, String> textures = new HashMap<>();
        JsonArray elements = null;
        boolean generated = false;
        // Walks from the model up through its parents, child first.
        String current = modelPath;
        for (int depth = 0; current != null; depth++) {
            ResourceLocation id = new ResourceLocation(current);
            // builtin/generated is not read as a file. It stops the walk, and the layer quads
            // replace any elements found lower in the chain.
            if (id.toString().equals("minecraft:builtin/generated")) {
                generated = true;
                break;
            }
            JsonObject json = depth < MAX_PARENTS ? read(id, modelPath) : null;
            // A missing or unreadable parent at any level fails the whole model, not just that
            // level.
            if (json == null) return missingPart();
            if (json.has("textures")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("textures").entrySet()) {
                    // The child is visited first, so its value is kept and a parent never
                    // overrides it.
                    if (!textures.containsKey(e.getKey())) textures.put(e.getKey(), e.getValue().getAsString());
                }
            }
            // Likewise only the nearest elements are used; parent elements are not merged in.
            if (elements == null && json.has("elements")) elements = json.getAsJsonArray("elements");
            current = json.has("parent") ? json.get("parent").getAsString() : null;
        }

        int[] turns = {rx, ry, rz};
        List<BakedQuad> quads = new ArrayList<>();
        if (generated) {
            // Layers must run from layer0 without gaps. Given layer0 and layer2 without layer1,
            // only layer0 is drawn.
            for (int layer = 0; textures.containsKey("layer" + layer); layer++) {
                // A flat 16x16 south-facing square at z = 8, the middle of the block. The tint
                // index equals the layer number, and the quad is never culled.
                quads.add(quad(Direction.SOUTH, new float[]{0, 0, 8}, new float[]{16, 16, 8}, null, null, 0,
                        icon(textures, "#layer" + layer), null, layer, turns, uvlock));
            }
        } else if (elements != null) {
            for (JsonElement e : elements) {
                JsonObject element = e.getAsJsonObject();
                float[] from = floats(element.getAsJsonArray("from"));
                float[] to = floats(element.getAsJsonArray("to"));
                JsonObject rotation = element.has("rotation") ? element.getAsJsonObject("rotation") : null;
                for (Map.Entry<String, JsonElement> f : element.getAsJsonObject("faces").entrySet()) {
                    JsonObject face = f.getValue().getAsJsonObject();
                    // A face without "texture" draws the missing icon, and a face without
                    // "tintindex" gets -1.
                    quads.add(quad(Direction.byName(f.getKey()), from, to,
                            face.has("uv") ? floats(face.getAsJsonArray("uv")) : null, rotation,
                            face.has("rotation") ? face.get("rotation").getAsInt() / 90 & 3 : 0,
                            icon(textures, face.has("texture") ? face.get("texture").getAsString() : null),
                            face.has("cullface") ? Direction.byName(face.get("cullface").getAsString()) : null,
                            face.has("tintindex") ? face.get("tintindex").getAsInt() : -1, turns, uvlock));
                }
            }
        }
        // The particle resolves through the same merged textures; it is null when no level of the
        // chain defines it.
        return new BlockStateModelPart(quads, true, textures.containsKey("particle") ? icon(textures, "#particle") : null);
    }

    @Nullable
    private static JsonObject read(ResourceLocation id, String modelPath) {
        ResourceLocation file = new ResourceLocation(id.func_110624_b(), "models/" + id.func_110623_a() + ".json");
        try (Reader reader = new InputStreamReader(
                Minecraft.func_71410_x().func_110442_L().func_110536_a(file).func_110527_b(), StandardCharsets.UTF_8)) {
            // A file that parses to something other than an object throws here and is logged as
            // unreadable.
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (FileNotFoundException e) {
            LOGGER.warn("Model {} (for {}) not found; using the missing model", file, modelPath);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Model {} (for {}) unreadable; using the missing model: {}", file, modelPath, e.toString());
        }
        return null;
    }

    /** The icon of a texture name or {@code #reference}; the missing icon when unresolved. */
    private static IIcon icon(Map<String, String> textures, @Nullable String texture) {
        // At most one hop more than there are textures. A reference cycle such as #a to #b to #a
        // still ends on a "#" name, and an unknown reference ends on null; both draw the missing
        // icon.
        for (int i = 0; texture != null && texture.startsWith("#") && i <= textures.size(); i++) {
            texture = textures.get(texture.substring(1));
        }
        if (texture == null || texture.startsWith("#")) return atlas(false).func_110572_b(MISSING_ICON);
        ResourceLocation id = new ResourceLocation(texture);
        String path = id.func_110623_a();
        // The path prefix picks the atlas, using the same items/ and item/ test as
        // VanillaTextureTracker.
        boolean itemAtlas = path.startsWith("items/") || path.startsWith("item/");
        String name = VanillaTextureTracker.toVanillaKey(id.func_110624_b() + ":" + path, itemAtlas);
        return atlas(itemAtlas).func_110572_b(name != null ? name : MISSING_ICON);
    }

    private static TextureMap atlas(boolean items) {
        Minecraft mc = Minecraft.func_71410_x();
        return items ? (TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110576_c) : mc.func_147117_R();
    }

    private static float[] floats(JsonArray array) {
        // The length follows the JSON array. A "from" of two numbers makes quad index past the end
        // and throw, so the model bakes as missing.
        float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) out[i] = array.get(i).getAsFloat();
        return out;
    }

    /**
     * One face of an element box (coordinates 0..16), turned by the element rotation and then by
     * the variant's quarter turns.
     */
    private static BakedQuad quad(Direction face, float[] from, float[] to, @Nullable float[] uv,
                                  @Nullable JsonObject rotation, int faceTurns, IIcon icon,
                                  @Nullable Direction cull, int tint, int[] turns, boolean uvlock) {
        // An explicit uv is used as given; only a face without one gets the box projection.
        if (uv == null) uv = defaultUv(face, from, to);
        float[][] pos = new float[4][];
        for (int i = 0; i < 4; i++) {
            // Indexed by ordinal, so this depends on Direction's declaration order.
            int[] c = CORNERS[face.ordinal()];
            pos[i] = new float[]{c[i * 3] == 0 ? from[0] : to[0], c[i * 3 + 1] == 0 ? from[1] : to[1],
                    c[i * 3 + 2] == 0 ? from[2] : to[2]};
            // Element rotation comes first, about its own origin, in 0..16 units, and the variant
            // turns follow.
            if (rotation != null) rotateElement(pos[i], rotation);
        }
        boolean turned = turns[0] != 0 || turns[1] != 0 || turns[2] != 0;
        Direction finalFace = face;
        if (turned) {
            // The variant turns go about the block centre, which is 8 in model units.
            for (float[] p : pos) turn(p, 8f, turns);
            // The face turns with the quad, so uvlock projects onto the face the quad now lies on.
            finalFace = turnFace(face, turns);
            // Cull faces turn with the model; one y quarter turn makes a north cull face east.
            cull = cull == null ? null : turnFace(cull, turns);
        }
        float[] data = new float[20];
        for (int i = 0; i < 4; i++) {
            float u, v;
            // uvlock matters only when the quad is turned; an unturned quad keeps its UVs either
            // way.
            if (uvlock && turned) {
                float[] l = lockedUv(finalFace, pos[i]);
                u = l[0];
                v = l[1];
            } else {
                // Face rotation moves UV corner (i + turns) onto vertex i, turning the texture clockwise.
                int corner = (i + faceTurns) & 3;
                // For example, with faceTurns 1, vertex 0 takes UV corner 1, which is (u1, v2).
                u = corner < 2 ? uv[0] : uv[2];
                v = corner == 0 || corner == 3 ? uv[1] : uv[3];
            }
            // Stored in block units: 16 model units become 1.0.
            data[i * 5] = pos[i][0] / 16f;
            data[i * 5 + 1] = pos[i][1] / 16f;
            data[i * 5 + 2] = pos[i][2] / 16f;
            // The icon turns 0..16 UVs into atlas coordinates within its own region.
            data[i * 5 + 3] = icon.func_94214_a(u);
            data[i * 5 + 4] = icon.func_94207_b(v);
        }
        return new BakedQuad(data, tint, cull, icon);
    }

    /** The UVs a face gets without an explicit {@code uv}: the box's projection on that face. */
    private static float[] defaultUv(Direction face, float[] f, float[] t) {
        // Example: the SOUTH face of a box from (2,0,0) to (14,8,16) gets uv [2, 8, 14, 16].
        switch (face) {
            case DOWN: return new float[]{f[0], 16 - t[2], t[0], 16 - f[2]};
            case UP: return new float[]{f[0], f[2], t[0], t[2]};
            case NORTH: return new float[]{16 - t[0], 16 - t[1], 16 - f[0], 16 - f[1]};
            case SOUTH: return new float[]{f[0], 16 - t[1], t[0], 16 - f[1]};
            case WEST: return new float[]{f[2], 16 - t[1], t[2], 16 - f[1]};
            // The default branch covers EAST.
            default: return new float[]{16 - t[2], 16 - t[1], 16 - f[2], 16 - f[1]};
        }
    }

    /** The world-aligned UV of a point on a face, the same projection as {@link #defaultUv}. */
    private static float[] lockedUv(Direction face, float[] p) {
        switch (face) {
            case DOWN: return new float[]{p[0], 16 - p[2]};
            case UP: return new float[]{p[0], p[2]};
            case NORTH: return new float[]{16 - p[0], 16 - p[1]};
            case SOUTH: return new float[]{p[0], 16 - p[1]};
            case WEST: return new float[]{p[2], 16 - p[1]};
            default: return new float[]{16 - p[2], 16 - p[1]};
        }
    }

    private static void rotateElement(float[] p, JsonObject rotation) {
        float[] origin = floats(rotation.getAsJsonArray("origin"));
        int axis = "xyz".indexOf(rotation.get("axis").getAsString());
        double angle = Math.toRadians(rotation.get("angle").getAsFloat());
        boolean rescale = rotation.has("rescale") && rotation.get("rescale").getAsBoolean();
        // a and b are the two coordinates the rotation moves, in right-handed order about the axis.
        int a = (axis + 1) % 3, b = (axis + 2) % 3;
        double da = p[a] - origin[a], db = p[b] - origin[b];
        // rescale stretches away from the origin by 1/cos: about 1.082 at 22.5° and 1.414 at 45°,
        // so a tilted face still spans the block.
        double scale = rescale ? 1 / Math.cos(angle) : 1;
        p[a] = (float) (origin[a] + (da * Math.cos(angle) - db * Math.sin(angle)) * scale);
        p[b] = (float) (origin[b] + (da * Math.sin(angle) + db * Math.cos(angle)) * scale);
    }

    /**
     * Quarter turns about the centre {@code c}: x first (north to down), then y (north to east),
     * then z (up to east).
     */
    private static void turn(float[] p, float c, int[] turns) {
        for (int i = 0; i < turns[0]; i++) {
            float y = p[1] - c, z = p[2] - c;
            p[1] = c + z;
            p[2] = c - y;
        }
        for (int i = 0; i < turns[1]; i++) {
            float x = p[0] - c, z = p[2] - c;
            p[0] = c - z;
            p[2] = c + x;
        }
        for (int i = 0; i < turns[2]; i++) {
            float x = p[0] - c, y = p[1] - c;
            p[0] = c + y;
            p[1] = c - x;
        }
    }

    private static Direction turnFace(Direction face, int[] turns) {
        float[] step = {face.stepX, face.stepY, face.stepZ};
        // Turns only swap and negate coordinates, so the step stays a unit vector and byStep finds
        // a face.
        turn(step, 0f, turns);
        return Direction.byStep(Math.round(step[0]), Math.round(step[1]), Math.round(step[2]));
    }
}
