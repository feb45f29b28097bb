// Stand-in for Viewpoint's capture of rigid object models into the frame's draw records.
package viewpoint.models;

import viewpoint.core.Frame;
import viewpoint.light.OwnedLight;
import viewpoint.render.ModelDraws;
import zombie.core.skinnedmodel.model.IsoObjectModelDrawer;
import zombie.iso.IsoGridSquare;

public final class RigidCapture {
    private RigidCapture() {}

    /** Appends the object's draw record, lit by its square's owned light. */
    public static boolean object(Frame frame, IsoObjectModelDrawer drawer, IsoGridSquare square) {
        ModelDraws draws = frame.scene.models;
        int light = ModelDraws.LIGHT + draws.add() * ModelDraws.VALUES;
        int rgb = OwnedLight.lightAt(square.x, square.y, square.z);
        for (int channel = 0; channel < 3 && rgb >= 0; channel++)
            draws.values[light + channel] = (rgb >> 8 * channel & 255) / 255f;
        draws.values[light + 3] = 1;
        return true;
    }
}
