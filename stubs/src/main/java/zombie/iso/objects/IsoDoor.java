// Stand-in for Project Zomboid's door: open or closed, with a sprite for each state.
package zombie.iso.objects;

import zombie.iso.IsoObject;
import zombie.iso.SpriteModel;
import zombie.iso.sprite.IsoSprite;

public class IsoDoor extends IsoObject {
    public boolean open;
    public IsoSprite openSprite, closedSprite;

    public SpriteModel getSpriteModel() {
        IsoSprite state = open ? openSprite : closedSprite;
        return state == null ? null : state.spriteModel;
    }
}
