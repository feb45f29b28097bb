// Stand-in for Project Zomboid's grid square: one square of a cell and the objects on it.
package zombie.iso;

import java.util.ArrayList;
import java.util.List;

public class IsoGridSquare {
    public final int x, y, z;
    public boolean haveRoof, outside;
    public final List<IsoObject> objects = new ArrayList<>();
    private final IsoCell cell;

    public IsoGridSquare(IsoCell cell, int x, int y, int z) {
        this.cell = cell;
        this.x = x;
        this.y = y;
        this.z = z;
        cell.squares.add(this);
    }

    public IsoCell getCell() { return cell; }
    public boolean isOutside() { return outside; }
}
