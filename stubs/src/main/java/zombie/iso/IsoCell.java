// Stand-in for Project Zomboid's cell: the loaded squares.
package zombie.iso;

import java.util.ArrayList;
import java.util.List;

public class IsoCell {
    public final List<IsoGridSquare> squares = new ArrayList<>();

    public IsoGridSquare getGridSquare(int x, int y, int z) {
        for (IsoGridSquare square : squares)
            if (square.x == x && square.y == y && square.z == z) return square;
        return null;
    }
}
