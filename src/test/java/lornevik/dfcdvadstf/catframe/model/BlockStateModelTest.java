/*
 * Boots one client over a temp resource pack holding blockstates and models for three registered
 * objects: a block "cftest:lamp", a redirecting block "cftest:switch" and an item "cftest:gadget".
 * The first group of tests decodes meta into interned BlockStates through several property kinds.
 * The second bakes blockstate JSON into models, covering rotation repair, uvlock, "normal"
 * fallback, variant choice, multipart and missing resources. The third checks what the loader
 * keeps after the block atlas pre-stitch and after a reload. boot fills the shared statics (lamp,
 * gadget, lampDef, ctx) and installs the stdout tee before any test runs, and the repair test
 * reads its warnings from the captured output.
 */
package lornevik.dfcdvadstf.catframe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lornevik.dfcdvadstf.catframe.core.Direction;
import lornevik.dfcdvadstf.catframe.model.core.baking.BakedQuad;
import lornevik.dfcdvadstf.catframe.model.core.baking.BakingContext;
import lornevik.dfcdvadstf.catframe.model.state.BlockState;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateDefinition;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModel;
import lornevik.dfcdvadstf.catframe.model.state.BlockStateModelPart;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateJson;
import lornevik.dfcdvadstf.catframe.model.state.BlockstateRepair;
import lornevik.dfcdvadstf.catframe.model.state.IMetadataBlockstateRedirect;
import lornevik.dfcdvadstf.catframe.model.state.StateAddress;
import lornevik.dfcdvadstf.catframe.model.state.property.BooleanFlagProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.EnumMetaProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.IntegerRangeProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.MappedMetaProperty;
import lornevik.dfcdvadstf.catframe.model.state.property.Property;
import lornevik.dfcdvadstf.catframe.model.state.property.TableMetaProperty;
import lornevik.dfcdvadstf.catframe.model.state.unbaked.BlockstateUnbaked;
import lornevik.dfcdvadstf.catframe.world.level.block.state.Half;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Properties and definitions, blockstate JSON baked into models, and the blockstates loaded at
 * the block-atlas pre-stitch, on a client booted with a resource pack for a
 * block "cftest:lamp" and an item "cftest:gadget".
 */
public class BlockStateModelTest {

    /**
     * Created before boot runs and removed after the last test; its root is the client's game dir.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** Everything printed, logs included (the console appender is made after this is set). */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    /**
     * meta & 3 picks north, south, west or east in list order, as the multipart test relies on.
     */
    static final EnumMetaProperty<Direction> FACING = EnumMetaProperty.create("facing", Direction.class,
            Arrays.asList(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST), 3, 0, false);
    /**
     * Bit 4 of the meta holds lit.
     */
    static final BooleanFlagProperty LIT = BooleanFlagProperty.flag("lit", 4);
    static Block lamp;
    static Item gadget;
    static BlockStateDefinition<Block> lampDef;
    /**
     * Taken only after the client has booted.
     */
    static BakingContext ctx;

    @BeforeClass
    public static void boot() throws IOException {
        // The tee wraps the real stdout, so output still reaches the console; it must be in place
        // before boot so the log lines land in OUT too.
        System.setOut(new TeeStream(System.out));
        File pack = new File(tmp.getRoot(), "resourcepacks/test");
        write(pack, "pack.mcmeta", "{\"pack\":{\"pack_format\":1,\"description\":\"test\"}}");
        // One key is written out of property order, east has y=100 (not a multiple of 90), west
        // has uvlock, one key names an unknown property, and "normal" is the fallback.
        write(pack, "assets/cftest/blockstates/lamp.json", "{\"variants\":{"
                + "\"lit=false,facing=north\":{\"model\":\"cftest:block/lamp_off\"},"
                + "\"facing=east,lit=false\":{\"model\":\"cftest:block/lamp_off\",\"y\":100},"
                + "\"facing=west,lit=false\":{\"model\":\"cftest:block/lamp_off\",\"y\":270,\"uvlock\":true},"
                + "\"glow=yes\":{\"model\":\"cftest:block/lamp_on\"},"
                + "\"normal\":{\"model\":\"cftest:block/lamp_on\"}}}");
        // No registered block is named target, so it is loaded only when a redirect asks for it.
        write(pack, "assets/cftest/blockstates/target.json", "{\"variants\":{\"normal\":{\"model\":\"cftest:block/lamp_on\"}}}");
        // Switch redirects meta 0 here, and the relay model's texture must be stitched because of
        // that.
        write(pack, "assets/cftest/blockstates/relay.json", "{\"variants\":{\"normal\":{\"model\":\"cftest:block/relay\"}}}");
        write(pack, "assets/cftest/models/block/relay.json", "{\"parent\":\"cftest:block/cube\",\"textures\":{\"all\":\"cftest:blocks/relay\"}}");
        // x is text rather than a number, so loading this blockstate gives null.
        write(pack, "assets/cftest/blockstates/broken.json", "{\"variants\":{\"normal\":{\"x\":\"ninety\"}}}");
        // One full-block element: a north face with uv [0,0,8,8] turned 90 and culled north, and
        // an up face drawing "#top" with tintindex 0. "#all" doubles as the particle texture.
        write(pack, "assets/cftest/models/block/cube.json", "{\"textures\":{\"particle\":\"#all\",\"all\":\"cftest:blocks/on\"},\"elements\":[{"
                + "\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{"
                + "\"north\":{\"texture\":\"#all\",\"cullface\":\"north\",\"uv\":[0,0,8,8],\"rotation\":90},"
                + "\"up\":{\"texture\":\"#top\",\"cullface\":\"up\",\"tintindex\":0}}}]}");
        // "#top" resolves through "#all" to cftest:blocks/off.
        write(pack, "assets/cftest/models/block/lamp_off.json",
                "{\"parent\":\"cftest:block/cube\",\"textures\":{\"all\":\"cftest:blocks/off\",\"top\":\"#all\"}}");
        // "#nowhere" has no entry, so this model's top draws the missing icon.
        write(pack, "assets/cftest/models/block/lamp_on.json",
                "{\"parent\":\"cftest:block/cube\",\"textures\":{\"all\":\"cftest:blocks/on\",\"top\":\"#nowhere\"}}");
        // An element with no from or to, which bakes as the missing part.
        write(pack, "assets/cftest/models/block/broken.json", "{\"elements\":[{\"faces\":{}}]}");
        // builtin/generated with two layers gives one flat quad per layer.
        write(pack, "assets/cftest/models/item/gadget.json", "{\"parent\":\"builtin/generated\",\"textures\":"
                + "{\"layer0\":\"cftest:items/gadget\",\"layer1\":\"cftest:items/gadget_overlay\"}}");

        // no icons of their own: the atlases get the textures from the loaded models
        lamp = new Block(Material.field_151576_e) {};
        // Registered before boot so the pre-stitch finds the block and loads its blockstate.
        Block.field_149771_c.func_148756_a(4000, "cftest:lamp", lamp);
        // Switch has no blockstate file under its own name; it is drawn through its redirect.
        Block.field_149771_c.func_148756_a(4001, "cftest:switch", new Switch());
        gadget = new Item();
        Item.field_150901_e.func_148756_a(4000, "cftest:gadget", gadget);
        // FACING is listed before LIT; variant keys are still compared sorted by property name.
        lampDef = new BlockStateDefinition<>(lamp, FACING, LIT);
        // Booting loads the pack and runs the block pre-stitch, which loads the blockstates the
        // tests read.
        Minecraft.boot(tmp.getRoot());
        ctx = ModelManagerDataLoader.bakingContext();
    }

    // ==================== job 1: properties and definitions ====================

    @Test
    public void propertiesDecodeAnyMetaIntoInternedStates() {
        // Judging by the expected values, age reads (meta & 3) + 1, so it runs from 1 to 4.
        IntegerRangeProperty age = IntegerRangeProperty.meta("age", 1, 4, 3, 0);
        // half comes from bit 8: BOTTOM when clear, TOP when set.
        EnumMetaProperty<Half> half = EnumMetaProperty.create("half", Half.class, Arrays.asList(Half.BOTTOM, Half.TOP), 8, 3, false);
        // The table entry for index 2 is null and decodes as NORTH, the first argument after the
        // mask and shift.
        EnumMetaProperty<Direction> side = EnumMetaProperty.withTable("side", 3, 0, Direction.NORTH,
                Direction.NORTH, Direction.SOUTH, null, Direction.EAST);
        // color is meta >> 2 indexed into three names; index 3 has no entry and reads as "red".
        MappedMetaProperty<String> color = MappedMetaProperty.of("color", Arrays.asList("red", "green", "blue"), 12, 2, true);
        // By meta & 3 this decodes to 10, 5, 0, 0.
        TableMetaProperty<Integer> level = TableMetaProperty.of("level", Arrays.asList(0, 5, 10), 3, 0, 0, 10, 5);
        // Six properties over one owner, sharing overlapping meta bits; every meta 0..15 must
        // still decode.
        BlockStateDefinition<String> def = new BlockStateDefinition<>("probe", age, LIT, half, side, color, level);

        for (int meta = 0; meta < 16; meta++) {
            // For meta 13 (binary 1101): age 2, lit true, half TOP, side SOUTH, color "red" (13 >>
            // 2 = 3), level 5.
            Object[] e = {(meta & 3) + 1, (meta & 4) != 0, (meta & 8) != 0 ? Half.TOP : Half.BOTTOM,
                    new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.NORTH, Direction.EAST}[meta & 3],
                    new String[]{"red", "green", "blue", "red"}[meta >> 2], new Integer[]{10, 5, 0, 0}[meta & 3]};
            BlockState state = def.getStateFromMeta(meta);
            assertEquals(Arrays.asList(e), Arrays.asList(state.getValue(age), state.getValue(LIT),
                    state.getValue(half), state.getValue(side), state.getValue(color), state.getValue(level)));
            // setValue from another state reaches the same interned object
            BlockState other = def.getStateFromMeta(meta ^ 5);
            assertSame(state, other.setValue(age, (Integer) e[0]).setValue(LIT, (Boolean) e[1]).setValue(half, (Half) e[2])
                    .setValue(side, (Direction) e[3]).setValue(color, (String) e[4]).setValue(level, (Integer) e[5]));
            // value names round-trip and pair with the properties, as the props of the meta
            List<String> names = state.getValueNames();
            Property<?>[] props = def.getProperties();
            Map<String, String> expectedProps = new HashMap<>();
            for (int i = 0; i < props.length; i++) {
                assertEquals(e[i], props[i].getValueByName(names.get(i)));
                expectedProps.put(props[i].getName(), names.get(i));
            }
            // The same name map must come out of StateAddress for the raw meta.
            assertEquals(expectedProps, StateAddress.ofMeta(meta).propsFor(def));
        }
        BlockState s = def.getStateFromMeta(0);
        // Setting a property to the value it already holds returns the same instance.
        assertSame(s, s.setValue(age, 1));
        try {
            s.setValue(age, 9);
            fail();
        } catch (IllegalArgumentException expectedError) {
            // not a value of the property
        }
        try {
            // FACING is not among this definition's properties.
            s.getValue(FACING);
            fail();
        } catch (IllegalArgumentException expectedError) {
            // not a property of the definition
        }
    }

    // ==================== job 2: blockstate JSON to models ====================

    @Test
    public void blockstateBakesTheVariantOfTheStateWithAtlasIcons() {
        // Built from the lamp blockstate exactly as the pack supplied it; from repairs it on the
        // way.
        BlockStateModel.UnbakedRoot root = BlockstateUnbaked.from(lampJson(), lampDef, "cftest:lamp");
        TextureMap blocks = Minecraft.func_71410_x().func_147117_R();
        // The lamp block has no icons of its own, so this icon exists only because the models'
        // textures were stitched.
        IIcon off = blocks.func_110572_b("cftest:off");
        assertNotSame(blocks.func_110572_b("missingno"), off);

        // meta 0: facing=north,lit=false (written in the other order) -> lamp_off, parent cube
        BlockStateModel model = root.bake(StateAddress.ofMeta(0), ctx);
        // No world, position 0,0,0, meta 0.
        BlockStateModelPart part = model.collectParts(null, 0, 0, 0, 0);
        // Two quads: the cube's north and up faces.
        assertEquals(2, part.getQuads().size());
        // The particle texture "#all" resolves to the off icon.
        assertSame(off, model.particleIcon(0));
        BakedQuad north = part.getQuads(Direction.NORTH).get(0);
        assertSame(off, north.icon);
        // A face with no tintindex gets -1.
        assertEquals(-1, north.tintIndex);
        assertVertex(north, 0, 1, 1, 0, off.func_94209_e(), off.func_94207_b(8)); // uv turned 90
        BakedQuad up = part.getQuads(Direction.UP).get(0);
        assertSame(off, up.icon); // "#top" -> "#all" -> cftest:blocks/off
        // The up face keeps its tintindex of 0.
        assertEquals(0, up.tintIndex);

        // meta 3: facing=east, "y": 100 repaired to 90 -> the north face now faces (and culls) east
        part = root.bake(StateAddress.ofMeta(3), ctx).collectParts(null, 0, 0, 0, 3);
        // After the 90-degree turn, vertex 0 sits at (1,1,1) on the east side, and the face is
        // culled under EAST.
        assertVertex(part.getQuads(Direction.EAST).get(0), 0, 1, 1, 1, off.func_94209_e(), off.func_94207_b(8));
        // Nothing is left culled under NORTH.
        assertTrue(part.getQuads(Direction.NORTH).isEmpty());

        // meta 2: facing=west, y=270 with uvlock: the top keeps to the world (v from z), it does not turn
        BakedQuad top = root.bake(StateAddress.ofMeta(2), ctx).collectParts(null, 0, 0, 0, 2).getQuads(Direction.UP).get(0);
        // With uvlock the top face's uv follows world x and z, so vertex 0 at z=1 takes the icon's
        // bottom v.
        assertVertex(top, 0, 0, 1, 1, off.func_94209_e(), off.func_94210_h());

        // meta 4 (lit=true) has no key: "normal" -> lamp_on, whose "#nowhere" top draws the missing icon
        part = root.bake(StateAddress.ofMeta(4), ctx).collectParts(null, 0, 0, 0, 4);
        // lamp_on's "#all" draws the on icon, while its unresolved top falls back to the missing
        // icon.
        assertSame(blocks.func_110572_b("cftest:on"), part.getQuads(Direction.NORTH).get(0).icon);
        assertSame(blocks.func_110572_b("missingno"), part.getQuads(Direction.UP).get(0).icon);
        // memoized per meta slot
        assertSame(root.bake(StateAddress.ofMeta(4), ctx), root.bake(StateAddress.ofMeta(20), ctx));
    }

    @Test
    public void repairWarnsAndLeavesTheParsedJsonAlone() {
        BlockstateJson json = lampJson();
        // Warnings are printed while a repaired copy of the variants map is built; the parsed JSON
        // is not changed.
        Map<String, BlockstateJson.VariantEntry> repaired = BlockstateRepair.repair(json, lampDef, "cftest:lamp").variants();
        // Keys are rewritten in property-name order (facing before lit), the insertion order is
        // kept, and unknown keys stay in place.
        assertEquals(Arrays.asList("facing=north,lit=false", "facing=east,lit=false", "facing=west,lit=false",
                "glow=yes", "normal"), Arrays.asList(repaired.keySet().toArray()));
        // 100 snaps to the nearest multiple of 90.
        assertEquals(90, repaired.get("facing=east,lit=false").list.get(0).y);
        // The original JSON still holds the unsorted key and y=100.
        assertTrue(json.variants.containsKey("lit=false,facing=north"));
        assertEquals(100, json.variants.get("facing=east,lit=false").list.get(0).y);
        // Relies on the tee installed in boot; without it OUT stays empty.
        String out = new String(OUT.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(out.contains("cftest:lamp: variant key 'lit=false,facing=north' reordered to 'facing=north,lit=false'"));
        assertTrue(out.contains("cftest:lamp: variant 'facing=east,lit=false' rotation x=0 y=100 z=0 snapped to x=0 y=90 z=0"));
        assertTrue(out.contains("cftest:lamp: variant key 'glow=yes' names unknown property 'glow'"));
        assertTrue(out.contains("cftest:lamp: variant key 'glow=yes' names 1 of the 2 properties"));
    }

    @Test
    public void variantsPickByMetaKeyNumberNormalAndWeight() {
        // Identity checks below work because bakeModel returns the same part for the same
        // arguments.
        BlockStateModelPart on = ctx.bakeModel("cftest:block/lamp_on", 0, 0, 0, false);
        BlockStateModelPart off = ctx.bakeModel("cftest:block/lamp_off", 0, 0, 0, false);
        String a = "{\"model\":\"cftest:block/lamp_on\"}", b = "{\"model\":\"cftest:block/lamp_off\"}";
        // A "meta=N" key picks by meta.
        BlockStateModel.UnbakedRoot byMeta = root("{\"variants\":{\"meta=1\":" + a + ",\"normal\":" + b + "}}", null);
        assertSame(on, part(byMeta, StateAddress.ofMeta(1)));
        // A bare number key picks by meta too; meta 5 has neither key, so "normal" applies.
        BlockStateModel.UnbakedRoot byNumber = root("{\"variants\":{\"2\":" + a + ",\"normal\":" + b + "}}", null);
        assertSame(on, part(byNumber, StateAddress.ofMeta(2)));
        assertSame(off, part(byNumber, StateAddress.ofMeta(5)));
        // weights 1 and 2: seed modulo 3 (item mode: meta * 31; world mode: the position seed)
        BlockStateModel.UnbakedRoot weighted = root("{\"variants\":{\"normal\":[" + a + ",{\"model\":"
                + "\"cftest:block/lamp_off\",\"weight\":2}]}}", null);
        // Item mode with meta 0: 0 * 31 = 0, and 0 mod 3 = 0 falls in the first weight, giving
        // lamp_on.
        assertSame(on, part(weighted, StateAddress.ofMeta(0)));
        // Meta 1: 31 mod 3 = 1, past the first weight of 1, giving lamp_off.
        assertSame(off, part(weighted, StateAddress.ofMeta(1)));
        // World mode seeds from the position instead, and here it lands on the first entry.
        assertSame(on, part(weighted, StateAddress.ofMeta(1, 3, true)));
        // props given explicitly are keyed sorted by name
        Map<String, String> props = new LinkedHashMap<>();
        props.put("lit", "false");
        props.put("facing", "north");
        BlockStateModel.UnbakedRoot byProps = root("{\"variants\":{\"facing=north,lit=false\":" + a + ",\"normal\":" + b + "}}", lampDef);
        // The map was filled lit first, yet it matches the key sorted as facing, then lit.
        assertSame(on, part(byProps, StateAddress.ofProps(props, 0, 0, false)));
    }

    @Test
    public void multipartMergesTheCasesWhoseConditionsMatch() {
        // Four cases: one unconditional, one on "east|west", one OR, and one AND whose lit is a
        // JSON boolean rather than text.
        String json = "{\"multipart\":["
                + "{\"apply\":{\"model\":\"cftest:block/lamp_off\"}},"
                + "{\"when\":{\"facing\":\"east|west\"},\"apply\":{\"model\":\"cftest:block/lamp_on\",\"y\":90}},"
                + "{\"when\":{\"OR\":[{\"lit\":\"true\"},{\"facing\":\"south\"}]},\"apply\":{\"model\":\"cftest:block/lamp_on\"}},"
                + "{\"when\":{\"AND\":[{\"lit\":true},{\"facing\":\"north\"}]},\"apply\":{\"model\":\"cftest:block/lamp_on\",\"x\":90}}]}";
        BlockStateModel.UnbakedRoot flat = root(json, lampDef);
        // facing by meta & 3 (north, south, west, east), lit by meta & 4
        int[] quadsByMeta = {2, 4, 4, 4, 6, 4, 6, 6};
        // Each case adds lamp's two quads. Meta 0 (north): base only, 2. Meta 1: base plus OR, 4.
        // Meta 4 (north, lit): base, OR and AND, 6. Meta 5 (south, lit): OR matches once, 4. Meta
        // 6 and 7: base, east|west and OR, 6.
        for (int meta = 0; meta < 8; meta++) {
            assertEquals("meta " + meta, quadsByMeta[meta], part(flat, StateAddress.ofMeta(meta)).getQuads().size());
        }
        BlockStateModelPart merged = part(flat, StateAddress.ofMeta(0));
        // From this root every merged quad is filed under null; none is filed under its cull face.
        assertTrue(merged.getQuads(Direction.NORTH).isEmpty());
        assertEquals(2, merged.getQuads(null).size());
        // With the extra true, quads stay filed by face.
        BlockStateModel.UnbakedRoot byFace = BlockstateUnbaked.from(
                BlockstateJson.parse(new StringReader(json)), lampDef, "cftest:test", true);
        BlockStateModelPart kept = part(byFace, StateAddress.ofMeta(4));
        // north,lit: lamp_off + lamp_on + lamp_on turned x=90, whose north face culls down, its up face north
        assertEquals(3, kept.getQuads(Direction.NORTH).size());
        assertEquals(1, kept.getQuads(Direction.DOWN).size());
        // The particle icon comes from the first case, lamp_off.
        assertSame(Minecraft.func_71410_x().func_147117_R().func_110572_b("cftest:off"), kept.getParticleIcon());
    }

    @Test
    public void missingOrBrokenResourcesGiveTheMissingPart() {
        // One quad per face, six in all, each drawing the missing icon.
        BlockStateModelPart missing = ctx.missingPart();
        IIcon missingIcon = Minecraft.func_71410_x().func_147117_R().func_110572_b("missingno");
        assertEquals(6, missing.getQuads().size());
        for (Direction face : Direction.values()) assertSame(missingIcon, missing.getQuads(face).get(0).icon);
        // An absent model, a model without element bounds, and a variant without a model all give
        // this same instance.
        assertSame(missing, ctx.bakeModel("cftest:block/absent", 0, 0, 0, false));
        assertSame(missing, ctx.bakeModel("cftest:block/broken", 0, 0, 0, false));
        assertSame(missing, part(root("{\"variants\":{\"normal\":{}}}", null), StateAddress.ofMeta(0)));
        // A blockstate that fails to parse, or is absent, loads as null.
        assertNull(ModelManagerDataLoader.loadSingleBlockstate("cftest", "broken"));
        assertNull(ModelManagerDataLoader.loadSingleBlockstate("cftest", "absent"));

        // builtin generated: a flat quad per layer, tinted by layer index, icons from the item atlas
        BlockStateModelPart item = ctx.bakeModel("cftest:item/gadget", 0, 0, 0, false);
        // The item atlas is fetched from the texture manager, not from the block atlas.
        TextureMap items = (TextureMap) Minecraft.func_71410_x().func_110434_K().func_110581_b(TextureMap.field_110576_c);
        assertEquals(2, item.getQuads().size());
        for (int layer = 0; layer < 2; layer++) {
            BakedQuad q = item.getQuads().get(layer);
            // Each layer's tint index equals its layer number.
            assertEquals(layer, q.tintIndex);
            assertSame(items.func_110572_b(layer == 0 ? "cftest:gadget" : "cftest:gadget_overlay"), q.icon);
            // Five floats per vertex (x, y, z, u, v), so index 2 is z; every vertex sits in the z
            // = 0.5 plane.
            for (int v = 0; v < 4; v++) assertEquals(0.5f, q.data[v * 5 + 2], 1e-6);
        }
    }

    // ==================== job 3: loading at the block pre-stitch ====================

    @Test
    public void blockstatesLoadAtEveryBlockPreStitch() {
        // Loaded blockstates are kept by namespace, then by name.
        BlockstateJson loaded = ModelManagerDataLoader.loadedBlockstates.get("cftest").get("lamp");
        assertNotNull(loaded);
        // Nothing registered is named target, so it is not loaded up front.
        assertFalse(ModelManagerDataLoader.loadedBlockstates.get("cftest").containsKey("target"));
        // The item model id comes from the registry name: cftest:gadget becomes
        // cftest:item/gadget.
        assertEquals("cftest:item/gadget", ModelRegistry.getItemModel(gadget));
        assertFalse(ModelRegistry.hasItemModel(Items.field_151055_y));
        // a redirecting block's targets are loaded with it, and their textures stitched
        assertNotNull(ModelManagerDataLoader.cachedRedirectBlockstates.get("cftest:relay"));
        TextureMap blocks = Minecraft.func_71410_x().func_147117_R();
        // relay's texture was stitched, so it is not the missing icon.
        assertNotSame(blocks.func_110572_b("missingno"), blocks.func_110572_b("cftest:relay"));

        BlockStateModel.UnbakedRoot root = BlockstateUnbaked.from(loaded, lampDef, "cftest:lamp");
        BlockState state = lampDef.getStateFromMeta(1);
        BlockStateModel before = root.bake(StateAddress.ofState(state, 1, 0, false), ctx);
        // A second bake at the same address returns the memoized model.
        assertSame(before, root.bake(StateAddress.ofState(state, 1, 0, false), ctx));
        long generation = ctx.generation();

        Minecraft.func_71410_x().func_110436_a(); // reload: the block atlas stitches again
        // Each reload stitches the block atlas once and bumps the generation by one.
        assertEquals(generation + 1, ctx.generation());
        // The pre-stitch replaces the loaded blockstate with a new object.
        assertNotSame(loaded, ModelManagerDataLoader.loadedBlockstates.get("cftest").get("lamp"));
        // A bump in generation makes the root bake anew instead of reusing the old model.
        assertNotSame(before, root.bake(StateAddress.ofState(state, 1, 0, false), ctx));

        // a redirect target is loaded on demand and kept
        BlockStateModel.UnbakedRoot redirect = BlockstateUnbaked.redirect(
                meta -> meta == 0 ? "target" : null, "cftest", null, false, "cftest:lamp");
        // Building the redirect root loads target at once and keeps it in both maps.
        assertNotNull(ModelManagerDataLoader.cachedRedirectBlockstates.get("cftest:target"));
        assertNotNull(ModelManagerDataLoader.loadedBlockstates.get("cftest").get("target"));
        // Meta 0 bakes target's "normal", the same cached part as baking lamp_on directly.
        assertSame(ctx.bakeModel("cftest:block/lamp_on", 0, 0, 0, false), part(redirect, StateAddress.ofMeta(0)));
        // Where the redirect gives null, the part is empty rather than the missing part.
        assertTrue(part(redirect, StateAddress.ofMeta(1)).getQuads().isEmpty());
    }

    // ==================== helpers ====================

    /** Drawn by the "relay" blockstate at meta 0, by nothing at the others. */
    private static final class Switch extends Block implements IMetadataBlockstateRedirect {
        Switch() {
            super(Material.field_151576_e);
        }

        @Override
        public String redirect(int meta) {
            // Only meta 0 redirects, to "relay".
            return meta == 0 ? "relay" : null;
        }
    }

    /**
     * Parses lamp.json from the pack on every call.
     */
    private static BlockstateJson lampJson() {
        return ModelManagerDataLoader.loadSingleBlockstate("cftest", "lamp");
    }

    /**
     * def may be null when the keys name no properties.
     */
    private static BlockStateModel.UnbakedRoot root(String json, BlockStateDefinition<?> def) {
        return BlockstateUnbaked.from(BlockstateJson.parse(new StringReader(json)), def, "cftest:test");
    }

    private static BlockStateModelPart part(BlockStateModel.UnbakedRoot root, StateAddress address) {
        // No world, position 0,0,0, and the address's own meta.
        return root.bake(address, ctx).collectParts(null, 0, 0, 0, address.metadata());
    }

    private static void assertVertex(BakedQuad q, int v, float x, float y, float z, float u, float vv) {
        // Compares as text so a failure prints all five floats of vertex v.
        assertEquals(Arrays.toString(new float[]{x, y, z, u, vv}),
                Arrays.toString(Arrays.copyOfRange(q.data, v * 5, v * 5 + 5)));
    }

    /**
     * Unlike PackServer.write, this writes the text unchanged, so JSON here carries escaped double
     * quotes.
     */
    private static void write(File dir, String path, String text) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Copies what is printed into {@link #OUT}. */
    private static final class TeeStream extends PrintStream {
        TeeStream(PrintStream out) {
            // Autoflush is on, so lines reach both sinks without an explicit flush.
            super(out, true);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            // Each chunk that reaches the real stream is also copied into OUT.
            OUT.write(b, off, len);
        }
    }
}
