// Stand-in for Viewpoint's model capture: keeps the models captured this frame.
package viewpoint.models;

import java.util.ArrayList;
import java.util.List;
import zombie.iso.IsoObject;

public final class Models {
    public static final List<String> captured = new ArrayList<>();

    private Models() {}

    public static void object(IsoObject object) { captured.add(object.getSprite().getName()); }
}
