// Stand-in for Viewpoint's world mesher: walks one level of a cell, object by object.
package viewpoint.world;

import java.util.List;
import viewpoint.models.Models;
import zombie.iso.IsoCell;
import zombie.iso.IsoGridSquare;
import zombie.iso.IsoObject;

public final class WorldMesher {
    /** The square being meshed: its index in the cell. */
    public static int square;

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
}
