/*
 * Tests door lighting and door model choice on the stub world. RigidCapture.object is expected to
 * fill a door record's PREVIOUS block with nine neighbour lights and the camera offset, and to
 * flag the record 16384. Records for other shaders, or records already flagged 8, are expected to
 * stay untouched. Paired doors are expected to borrow the other state's model script.
 * WorldMesher.gather is expected to withhold pack models from animated doors only when doors are
 * on.
 */
package weldavia;

import static example.Host.place;
import static example.Host.script;
import static example.Host.sprite;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import viewpoint.core.Frame;
import viewpoint.light.OwnedLight;
import viewpoint.models.RigidCapture;
import viewpoint.render.ModelDraws;
import viewpoint.world.PackGather;
import viewpoint.world.WorldMesher;
import zombie.core.skinnedmodel.model.IsoObjectModelDrawer;
import zombie.iso.IsoCell;
import zombie.iso.IsoGridSquare;
import zombie.iso.IsoObject;
import zombie.iso.SpriteModel;
import zombie.iso.objects.IsoDoor;
import zombie.iso.objects.IsoThumpable;
import zombie.scripting.ScriptManager;
import zombie.scripting.objects.ModelScript;

class DoorsTest {
    private final IsoCell cell = new IsoCell();
    private final Frame frame = new Frame();

    /**
     * These maps are static and shared by every test, so they are emptied first to keep lights,
     * pack replacements and scripts from one test out of the next.
     */
    @BeforeEach void clear() {
        OwnedLight.lights.clear();
        PackGather.replaced.clear();
        ScriptManager.instance.modelScripts.clear();
    }

    private static IsoObjectModelDrawer drawer(String shader) {
        IsoObjectModelDrawer drawer = new IsoObjectModelDrawer();
        drawer.modelScript = new ModelScript("IsoObject/door", shader);
        return drawer;
    }

    /**
     * Copies the 16 floats from offset 36 (PREVIOUS) up to 52 (INDICES) of record 0, which is the
     * only record each test adds to its fresh frame.
     */
    private float[] previous() {
        return Arrays.copyOfRange(frame.scene.models.values, ModelDraws.PREVIOUS, ModelDraws.INDICES);
    }

    private float[] capture(String shader) {
        RigidCapture.object(frame, drawer(shader), cell.getGridSquare(5, 5, 0));
        return previous();
    }

    /**
     * The door stands at (5, 5) with a 3x3 ring of squares from (4, 4) to (6, 6).
     */
    @Test void doorRecordTakesNeighbourLightsAndCamera() {
        for (int y = 4; y <= 6; y++)
            for (int x = 4; x <= 6; x++)
                if (x + y < 12) new IsoGridSquare(cell, x, y, 0).outside = y == 4;
        cell.getGridSquare(5, 4, 0).haveRoof = true;
        for (IsoGridSquare square : cell.squares)
            if (square.x != 6 || square.y != 5) OwnedLight.lights.put(List.of(square.x, square.y, 0), 0x010203 * square.x);
        frame.camX = 7.5f;
        frame.camY = 3;
        // The nine lights run row by row from y = 4 to y = 6, west to east. Each is the owned
        // light plus one, for example 0x04080C + 1 = 0x04080D. A value is negative where the
        // square is outside and unroofed, so (5, 4) stays positive because of its roof. It is 0
        // where there is no light, as at (6, 5), or no square, as at (6, 6), since lightAt gives
        // -1 there. The camera offset is (7.5 - 5, 3 - 5) = (2.5, -2). All the values lie below
        // 2^24, so they are exact as floats.
        float[] expected = {-0x04080D, 0x050A10, -0x060C13, 0x04080D, 0x050A10, 0, 0x04080D, 0x050A10, 0, 2.5f, -2, 0, 0, 0, 0, 0};
        assertArrayEquals(expected, capture("door"));
        assertEquals(16384, frame.scene.models.flags[0]);
        // The same flag lands in indices.w, which the vertex shader tests for bit 16384.
        assertEquals(16384, frame.scene.models.values[ModelDraws.INDICES + 3]);
    }

    /**
     * A model with any other shader ("basicEffect") keeps an all-zero PREVIOUS block even though
     * its square owns a light.
     */
    @Test void otherModelsAndFlaggedRecordsKeepTheirRecord() {
        new IsoGridSquare(cell, 5, 5, 0);
        OwnedLight.lights.put(List.of(5, 5, 0), 0x112233);
        assertArrayEquals(new float[16], capture("basicEffect"));
        frame.scene.models.flags[0] = 8;
        // Record 0 is flagged 8 first; capturing a door again then leaves both the flag and the
        // block as they were.
        DoorLighting.capture(frame, drawer("door"), cell.getGridSquare(5, 5, 0));
        assertEquals(8, frame.scene.models.flags[0]);
        assertArrayEquals(new float[16], previous());
    }

    /**
     * The door's current sprite carries pose, and the other state's sprite carries
     * counterpartPose. The closed and open sprites name the Base.door_closed and Base.door_open
     * scripts with Close and Open animations.
     */
    private IsoDoor pairedDoor(boolean open, String pose, String counterpartPose) {
        IsoDoor door = new IsoDoor();
        door.open = open;
        door.closedSprite = sprite("door_closed", open ? counterpartPose : pose, "Base.door_closed", "Close");
        door.openSprite = sprite("door_open", open ? pose : counterpartPose, "Base.door_open", "Open");
        door.sprite = open ? door.openSprite : door.closedSprite;
        return door;
    }

    /**
     * A closed left_w door and an open right_n door each get a new SpriteModel. It keeps the
     * door's own pose and animation but takes the other state's script. For example, closed
     * "pair_door left w closed" ends up with Base.door_open.
     */
    @Test void pairedDoorsTakeTheCounterpartScriptAndKeepTheirPose() {
        for (boolean open : new boolean[] {false, true}) {
            String side = open ? "right_n" : "left_w", pose = open ? "pair_door right n open" : "pair_door left w closed";
            script("Base.door_closed", "IsoObject/door_pair_" + side + ".glb");
            script("Base.door_open", "IsoObject/door_pair_" + side + "_open.glb");
            IsoDoor door = pairedDoor(open, pose, open ? "pair_door right n closed" : "pair_door left w open");
            SpriteModel model = door.getSpriteModel();
            assertNotSame(door.sprite.spriteModel, model);
            assertEquals(pose, model.getRuntimeString());
            assertEquals(door.sprite.spriteModel.getAnimationName(), model.getAnimationName());
            assertEquals(open ? "Base.door_closed" : "Base.door_open", model.getModelScriptName());
        }
    }

    /**
     * Each of these doors must get back its sprite's own model. The cases are: a sprite with a
     * texture name, an open door whose poses are swapped, a door whose two poses are equal, and,
     * below, an open script whose mesh is for the right_n side.
     */
    @Test void otherDoorsKeepTheirOwnModel() {
        script("Base.door_closed", "IsoObject/door_pair_left_w.glb");
        script("Base.door_open", "IsoObject/door_pair_left_w_open.glb");
        IsoDoor textured = pairedDoor(false, "pair_door left w closed", "pair_door left w open");
        textured.sprite.spriteModel.textureName = "door_pair.png";
        for (IsoDoor door : List.of(textured, pairedDoor(true, "pair_door left w closed", "pair_door left w open"),
                pairedDoor(false, "pair_door left w closed", "pair_door left w closed")))
            assertSame(door.sprite.spriteModel, door.getSpriteModel());
        script("Base.door_open", "IsoObject/door_pair_right_n.glb");
        IsoDoor door = pairedDoor(false, "pair_door left w closed", "pair_door left w open");
        assertSame(door.sprite.spriteModel, door.getSpriteModel());
    }

    /**
     * Places a door, a carpentry thumpable flagged as a door, and a plain table on square (1, 1).
     * The returned list follows the placement order, which is the order the assertions expect
     * gather to reach them.
     */
    private List<IsoObject> doors() {
        new IsoGridSquare(cell, 1, 1, 0);
        script("Base.door", "IsoObject/door");
        script("Base.carpentry_01_49", "IsoObject/carpentry_01_49");
        IsoDoor door = new IsoDoor();
        door.sprite = door.closedSprite = sprite("door", "standard_door w closed", "Base.door", "Close");
        IsoThumpable carpentry = new IsoThumpable();
        carpentry.door = true;
        carpentry.sprite = sprite("carpentry_01_49", null, "Base.carpentry_01_49", "Close");
        IsoObject plain = new IsoObject();
        plain.sprite = sprite("furniture_tables_01_0", null, null, null);
        for (IsoObject object : List.of(door, carpentry, plain)) place(cell, 1, 1, object);
        return List.of(door, carpentry, plain);
    }

    @Test void animatedDoorsSkipPackModelsDuringGather() {
        List<IsoObject> objects = doors();
        // With doors on, only the table (index 2) is handed to PackGather; both doors keep their
        // animated models.
        WorldMesher.gather(cell, 0, new ArrayList<>(), true);
        assertEquals(objects.subList(2, 3), PackGather.replaced);
    }

    @Test void doorsTakePackModelsOutsideGatherWithDoorsOffOrUnmatched() {
        List<IsoObject> objects = doors();
        WorldMesher.gather(cell, 0, new ArrayList<>(), false);
        PackGather.object(objects.get(0));
        // With doors off, all three are replaced in square order. The direct call then adds the
        // door a second time, since the list keeps duplicates.
        assertEquals(List.of(objects.get(0), objects.get(1), objects.get(2), objects.get(0)), PackGather.replaced);
        PackGather.replaced.clear();
        // From here the doors no longer match. The door's script uses basicEffect, and the
        // carpentry's animation becomes Idle. A thumpable not flagged as a door shares the
        // carpentry's sprite, so it sees the Idle change too. All four then get pack models even
        // with doors on.
        ScriptManager.instance.modelScripts.put("Base.door", new ModelScript("IsoObject/door", "basicEffect"));
        objects.get(1).sprite.spriteModel.animationName = "Idle";
        IsoThumpable wall = new IsoThumpable();
        wall.sprite = objects.get(1).sprite;
        place(cell, 1, 1, wall);
        WorldMesher.gather(cell, 0, new ArrayList<>(), true);
        assertEquals(List.of(objects.get(0), objects.get(1), objects.get(2), wall), PackGather.replaced);
    }
}
