// Stand-in for Project Zomboid's door: open or closed, with a sprite for each state, and its curtains.
package zombie.iso.objects;

import viewpoint.models.Models;
import zombie.core.textures.ColorInfo;
import zombie.iso.IsoObject;
import zombie.iso.SpriteModel;
import zombie.iso.sprite.IsoSprite;
import zombie.iso.sprite.IsoSpriteInstance;

public class IsoDoor extends IsoObject {
    public boolean open;
    public IsoSprite openSprite, closedSprite;
    /** The curtains' sprite name, null where none. */
    public String curtains;
    public boolean curtainOpen;
    public IsoSpriteInstance curtainN, curtainNopen;

    public SpriteModel getSpriteModel() {
        IsoSprite state = open ? openSprite : closedSprite;
        return state == null ? null : state.spriteModel;
    }

    public IsoDoor HasCurtains() { return curtains == null ? null : this; }
    public boolean isCurtainOpen() { return curtainOpen; }

    void initCurtainSprites() {
        if (curtainN != null) return;
        curtainN = new IsoSpriteInstance(curtains);
        curtainNopen = new IsoSpriteInstance(curtains + " open");
    }

    /** Viewpoint captures the curtain model while it is capturing; elsewhere nothing is captured. */
    void renderCurtainModel(IsoSpriteInstance curtain, float x, float y, float z, ColorInfo colour) {
        if (Models.capturing) Models.capture(curtain.name, x, y, z, colour);
    }
}
