// Stand-in for Project Zomboid's player-built object, which may be a door.
package zombie.iso.objects;

import zombie.iso.IsoObject;
import zombie.iso.SpriteModel;

public class IsoThumpable extends IsoObject {
    public boolean door;

    public SpriteModel getSpriteModel() { return sprite == null ? null : sprite.spriteModel; }
    public boolean isDoor() { return door; }
}
