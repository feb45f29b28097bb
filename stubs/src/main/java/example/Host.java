// The example host: does the game's and Viewpoint's part for one frame on the stand-ins and prints each job's result.
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import viewpoint.core.Frame;
import viewpoint.light.OwnedLight;
import viewpoint.models.Models;
import viewpoint.models.RigidCapture;
import viewpoint.platform.Shaders;
import viewpoint.render.ModelDraws;
import viewpoint.world.PackGather;
import viewpoint.world.WorldMesher;
import zombie.core.skinnedmodel.model.IsoObjectModelDrawer;
import zombie.core.textures.Texture;
import zombie.core.textures.TextureID;
import zombie.iso.IsoCell;
import zombie.iso.IsoGridSquare;
import zombie.iso.IsoObject;
import zombie.iso.SpriteModel;
import zombie.iso.objects.IsoCurtain;
import zombie.iso.objects.IsoDoor;
import zombie.iso.objects.IsoThumpable;
import zombie.iso.sprite.IsoSprite;
import zombie.iso.sprite.IsoSpriteManager;
import zombie.scripting.ScriptManager;
import zombie.scripting.objects.ModelScript;

public final class Host {
    public static void main(String[] args) throws Exception {
        for (String shader : new String[] {"model.vert", "model_gbuffer.frag"})
            System.out.println("Shader " + shader + ": " + (Shaders.read(shader).contains("vDoorRecord")
                ? "door lighting added" : "unchanged"));

        // A 3x3 cell around the door at (10, 10), but for (11, 11); its north row is outside, roofed only at (10, 9).
        IsoCell cell = new IsoCell();
        for (int y = 9; y <= 11; y++)
            for (int x = 9; x <= 11; x++) {
                if (x == 11 && y == 11) continue;
                IsoGridSquare square = new IsoGridSquare(cell, x, y, 0);
                square.outside = y == 9;
                square.haveRoof = y > 9 || x == 10;
                if (x != 9 || y != 11) OwnedLight.lights.put(List.of(x, y, 0), 0x204060 + 0x10 * x + 0x1000 * y);
            }
        script("Base.door_pair_left_w", "IsoObject/door_pair_left_w.glb");
        script("Base.door_pair_left_w_open", "IsoObject/door_pair_left_w_open.glb");
        script("Base.carpentry_01_48", "IsoObject/carpentry_01_48");

        IsoDoor door = new IsoDoor();
        door.sprite = door.closedSprite = sprite("fixtures_doors_01_32", "pair_door left w closed", "Base.door_pair_left_w", "Close");
        door.openSprite = sprite("fixtures_doors_01_36", "pair_door left w open", "Base.door_pair_left_w_open", "Open");
        door.curtains = "fixtures_doors_curtains_01_0";
        IsoThumpable carpentry = new IsoThumpable();
        carpentry.door = true;
        carpentry.sprite = sprite("carpentry_01_48", null, "Base.carpentry_01_48", "Open");
        IsoObject plain = new IsoObject();
        plain.sprite = new IsoSprite("furniture_tables_01_0");
        IsoCurtain sheet = new IsoCurtain();
        sheet.sprite = sheetSprite("fittedsheets_01_2", true);
        place(cell, 10, 10, door);
        place(cell, 9, 10, carpentry);
        place(cell, 11, 10, plain);
        place(cell, 10, 11, sheet);

        List<IsoObject> drawn = new ArrayList<>();
        WorldMesher.gather(cell, 0, drawn, true);
        System.out.println("Drawn as tiles: " + names(drawn));
        for (List<WorldMesher.Emitted> batch : WorldMesher.batches.values())
            for (WorldMesher.Emitted sheetMesh : batch)
                System.out.println("Sheet " + sheetMesh.mesh() + " at " + sheetMesh.x() + ", " + sheetMesh.y() + ", "
                    + sheetMesh.z() + ", owner " + sheetMesh.owner());
        System.out.println("Models captured: " + Models.captured);
        System.out.println("Pack models taken by: " + names(PackGather.replaced));
        String doorScript = door.getSpriteModel().getModelScriptName();
        System.out.println("Paired door model script: " + doorScript);

        Frame frame = new Frame();
        frame.camX = 12.5f;
        frame.camY = 14f;
        IsoObjectModelDrawer drawer = new IsoObjectModelDrawer();
        drawer.modelScript = ScriptManager.instance.getModelScript(doorScript);
        RigidCapture.object(frame, drawer, cell.getGridSquare(10, 10, 0));
        ModelDraws draws = frame.scene.models;
        int record = draws.count - 1, previous = record * ModelDraws.VALUES + ModelDraws.PREVIOUS;
        System.out.println("Door record lights: " + Arrays.toString(Arrays.copyOfRange(draws.values, previous, previous + 9))
            + "; camera offset: " + draws.values[previous + 9] + ", " + draws.values[previous + 10]
            + "; flags: " + draws.flags[record]);
    }

    public static void script(String name, String mesh) {
        ScriptManager.instance.modelScripts.put(name, new ModelScript(mesh, "door"));
    }

    public static IsoSprite sprite(String name, String pose, String script, String animation) {
        IsoSprite sprite = new IsoSprite(name);
        sprite.spriteModel = new SpriteModel();
        sprite.spriteModel.runtimeString = pose;
        sprite.spriteModel.modelScriptName = script;
        sprite.spriteModel.animationName = animation;
        return sprite;
    }

    /** A window sheet's sprite, which is its own art, with its texture loaded or not. */
    public static IsoSprite sheetSprite(String name, boolean loaded) {
        IsoSprite sprite = new IsoSprite(name);
        sprite.texture = new Texture();
        sprite.texture.id = loaded ? new TextureID() : null;
        IsoSpriteManager.instance.getNamedMap().put(name, sprite);
        return sprite;
    }

    private static List<String> names(List<IsoObject> objects) {
        List<String> names = new ArrayList<>();
        for (IsoObject object : objects) names.add(object.getSprite().getName());
        return names;
    }

    public static void place(IsoCell cell, int x, int y, IsoObject object) {
        object.x = x;
        object.y = y;
        cell.getGridSquare(x, y, 0).objects.add(object);
    }
}
