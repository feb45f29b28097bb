// Stand-in for Viewpoint's model capture: keeps the models captured this frame.
package viewpoint.models;

import java.util.ArrayList;
import java.util.List;
import zombie.core.textures.ColorInfo;
import zombie.iso.IsoObject;

public final class Models {
    public static boolean capturing;
    public static final ColorInfo UNLIT = new ColorInfo();
    public static final List<String> captured = new ArrayList<>();

    private Models() {}

    public static void object(IsoObject object) {
        capture(object.getSprite().getName(), object.getX(), object.getY(), object.getZ(), null);
    }

    /** Keeps a captured model: where it is drawn, and whether unlit. */
    public static void capture(String model, float x, float y, float z, ColorInfo colour) {
        captured.add(model + " at " + x + ", " + y + ", " + z + (colour == UNLIT ? ", unlit" : ""));
    }
}
