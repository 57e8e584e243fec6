/*
 * Reads mixins.catframe.json and the refmap it names from the test classpath, then checks each
 * client mixin by reflection against its first target class. Every @Shadow field must exist on the
 * target with the same type. Every @Inject handler must name a public target method whose
 * parameters are the handler's minus the trailing callback, with a matching descriptor when
 * remapped. The callback type must fit the target's return type, and descriptorOf with code
 * rebuilds JVM descriptors for that comparison.
 */
package lornevik.dfcdvadstf.catframe.mixin;

import static org.junit.Assert.*;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Each mixin of the config names a target and an injection point that the host classes hold. */
public class MixinConfigTest {

    /**
     * Resolves the name from the classpath root and parses the whole resource as one JSON object.
     */
    private static JsonObject read(String name) {
        return new JsonParser().parse(new InputStreamReader(
            MixinConfigTest.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void everyInjectionResolvesAgainstItsTarget() throws Exception {
        JsonObject config = read("mixins.catframe.json");
        // The refmap's mappings object is keyed by each mixin's internal name, then by the method
        // name used in @Inject.
        JsonObject refmap = read(config.get("refmap").getAsString()).getAsJsonObject("mappings");
        // No common mixins, exactly three client ones.
        assertEquals(0, config.getAsJsonArray("mixins").size());
        assertEquals(3, config.getAsJsonArray("client").size());

        for (JsonElement entry : config.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + entry.getAsString());
            // Only the first target listed in @Mixin is checked.
            Class<?> target = mixin.getAnnotation(Mixin.class).value()[0];
            for (Field field : mixin.getDeclaredFields()) {
                if (field.isAnnotationPresent(Shadow.class)) {
                    // getDeclaredField throws if the name is absent, which fails the test.
                    assertEquals(field.getType(), target.getDeclaredField(field.getName()).getType());
                }
            }
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                // Only the first method named by @Inject is resolved.
                String name = inject.method()[0];
                String descriptor = null;
                // A mapped entry such as "foo(I)V" splits into the name "foo" and the descriptor
                // "(I)V".
                if (inject.remap()) {
                    String mapped = refmap.getAsJsonObject(mixin.getName().replace('.', '/')).get(name).getAsString();
                    name = mapped.substring(0, mapped.indexOf('('));
                    descriptor = mapped.substring(mapped.indexOf('('));
                }
                Class<?>[] params = handler.getParameterTypes();
                // getMethod finds public methods only, inherited ones included, and the handler's
                // last parameter is left out as the callback.
                Method method = target.getMethod(name, Arrays.copyOf(params, params.length - 1));
                if (descriptor != null) {
                    assertEquals(descriptor, descriptorOf(method));
                }
                // A void target takes CallbackInfo; any other return type takes
                // CallbackInfoReturnable.
                Class<?> callback = method.getReturnType() == void.class
                    ? CallbackInfo.class : CallbackInfoReturnable.class;
                assertEquals(handler + " takes the callback of its target", callback, params[params.length - 1]);
            }
        }
    }

    /**
     * For a method taking (int, boolean) and returning void, this yields "(IZ)V".
     */
    private static String descriptorOf(Method method) {
        StringBuilder out = new StringBuilder("(");
        for (Class<?> type : method.getParameterTypes()) {
            out.append(code(type));
        }
        return out.append(')').append(code(method.getReturnType())).toString();
    }

    /**
     * Only int, boolean and void get single-letter codes; every other type is written as
     * L<internal name>;, e.g. Ljava/lang/String;.
     */
    private static String code(Class<?> type) {
        if (type == int.class) return "I";
        if (type == boolean.class) return "Z";
        if (type == void.class) return "V";
        return "L" + type.getName().replace('.', '/') + ";";
    }
}
