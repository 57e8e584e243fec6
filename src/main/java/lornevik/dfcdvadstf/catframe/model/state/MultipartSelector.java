package lornevik.dfcdvadstf.catframe.model.state;

import lornevik.dfcdvadstf.catframe.model.core.baking.BakedQuad;
import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.IIcon;

/**
 * Bakes the multipart cases whose {@code when} matches the props and merges their parts.
 *
 * <h3>Conditions</h3>
 * <ul>
 *   <li>no {@code when}: always;</li>
 *   <li>{@code {"OR": [c, ...]}} / {@code {"AND": [c, ...]}}: any / all of the conditions;</li>
 *   <li>otherwise every key is a property whose value must be one of the {@code a|b} alternatives.</li>
 * </ul>
 * Without props only cases with no condition match.
 */
public final class MultipartSelector {

    private MultipartSelector() {
    }

    /** Merges the matching parts keeping each quad's cull face. */
    public static BlockStateModelPart mergeByFace(List<BlockstateJson.MultipartCase> cases,
                                                  @Nullable Map<String, String> props, int seed,
                                                  BakingContext context) {
        return merge(cases, props, seed, context, true);
    }

    /** Merges the matching parts into one unculled list. */
    public static BlockStateModelPart mergeFlat(List<BlockstateJson.MultipartCase> cases,
                                                @Nullable Map<String, String> props, int seed,
                                                BakingContext context) {
        return merge(cases, props, seed, context, false);
    }

    private static BlockStateModelPart merge(List<BlockstateJson.MultipartCase> cases,
                                             @Nullable Map<String, String> props, int seed,
                                             BakingContext context, boolean byFace) {
        List<BakedQuad> quads = new ArrayList<>();
        IIcon particle = null;
        for (BlockstateJson.MultipartCase mpc : cases) {
            // A case with no apply is skipped even when its condition matches.
            if (mpc.apply == null || !matches(mpc.when, props)) continue;
            BlockstateJson.Variant v = mpc.apply.getVariant(seed);
            // A case whose chosen variant or model is null adds no quads and does not set the
            // particle.
            if (v == null || v.model == null) continue;
            BlockStateModelPart part = context.bakeModel(v.model, v.x, v.y, v.z, v.uvlock);
            quads.addAll(part.getQuads());
            // The first matching case with a particle icon gives the merged one.
            if (particle == null) particle = part.getParticleIcon();
        }
        return new BlockStateModelPart(quads, byFace, particle);
    }

    /**
     * An empty when object has no keys and so matches any non-null props.
     */
    static boolean matches(@Nullable JsonObject when, @Nullable Map<String, String> props) {
        if (when == null) return true;
        // A case with a condition never matches when there are no props.
        if (props == null) return false;
        // When both keys are present, OR is used and AND is ignored.
        if (when.has("OR") || when.has("AND")) {
            boolean any = when.has("OR");
            for (JsonElement c : when.getAsJsonArray(any ? "OR" : "AND")) {
                // OR stops at the first true case and AND at the first false one. An empty OR
                // array therefore gives false, and an empty AND array gives true.
                if (matches(c.getAsJsonObject(), props) == any) return any;
            }
            return !any;
        }
        for (Map.Entry<String, JsonElement> e : when.entrySet()) {
            // A property missing from props reads as null. Null equals no alternative, so the case
            // fails.
            String value = props.get(e.getKey());
            boolean found = false;
            // String.split takes a regex, so the bar must be escaped to split on a literal '|'.
            for (String alternative : e.getValue().getAsString().split("\\|")) {
                if (alternative.equals(value)) found = true;
            }
            if (!found) return false;
        }
        return true;
    }
}
