// Stand-in for Viewpoint's world mesher: walks one level of a cell, object by object, and keeps the tile meshes emitted.
package viewpoint.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import viewpoint.models.Models;
import zombie.core.textures.Texture;
import zombie.core.textures.TextureID;
import zombie.iso.IsoCell;
import zombie.iso.IsoGridSquare;
import zombie.iso.IsoObject;

public final class WorldMesher {
    /** The square being meshed: its index in the cell. */
    public static int square;
    /** The owner and lift given to what is emitted. */
    public static int owner, lift;
    /** Set when something to mesh was not ready: the level is meshed again. */
    public static final boolean[] pending = new boolean[1];
    /** The tile meshes emitted, by texture. */
    public static final Map<TextureID, List<Emitted>> batches = new HashMap<>();

    public record Emitted(TileMesh mesh, Texture texture, float x, float y, float z, int owner, int lift) {}

    private WorldMesher() {}

    /** Objects not drawn elsewhere are drawn as tiles, into drawn, and gather their pack and model. */
    public static void gather(IsoCell cell, int z, List<IsoObject> drawn, boolean doors) {
        for (int at = 0; at < cell.squares.size(); at++) {
            IsoGridSquare grid = cell.squares.get(at);
            if (grid.z != z) continue;
            square = at;
            for (int index = 0; index < grid.objects.size(); index++) {
                IsoObject object = grid.objects.get(index);
                if (drawnElsewhere(grid, object, index, grid.x, grid.y, grid.z)) continue;
                drawn.add(object);
                PackGather.object(object);
                Models.object(object);
            }
        }
    }

    static boolean drawnElsewhere(IsoGridSquare square, IsoObject object, int index, float x, float y, float z) {
        return false;
    }

    static List<Emitted> batch(TextureID texture) { return batches.computeIfAbsent(texture, key -> new ArrayList<>()); }

    static void emit(List<Emitted> batch, TileMesh mesh, Texture texture, float x, float y, float z, int flags) {
        batch.add(new Emitted(mesh, texture, x, y, z, owner, lift));
    }

    /** How far the object stands above its level. */
    public static float rise(IsoObject object) { return object.getZ() - (float) Math.floor(object.getZ()); }
}
