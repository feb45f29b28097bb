// Stand-in for Viewpoint's owned light: the light each square owns, as 0x00BBGGRR.
package viewpoint.light;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OwnedLight {
    /** By square (x, y, z); the example sets them. */
    public static final Map<List<Integer>, Integer> lights = new HashMap<>();

    private OwnedLight() {}

    public static int lightAt(int x, int y, int z) { return lights.getOrDefault(List.of(x, y, z), -1); }
}
