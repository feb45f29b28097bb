// Stand-in for Viewpoint's model-pack gathering: gives objects their static pack replacements.
package viewpoint.world;

import java.util.ArrayList;
import java.util.List;
import zombie.iso.IsoObject;

public final class PackGather {
    /** The objects given their pack replacement. */
    public static final List<IsoObject> replaced = new ArrayList<>();

    private PackGather() {}

    public static void object(IsoObject object) { replaced.add(object); }
}
