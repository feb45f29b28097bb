// Stand-in for Project Zomboid's world object: its sprite and its position.
package zombie.iso;

import zombie.iso.sprite.IsoSprite;

public class IsoObject {
    public IsoSprite sprite;
    public float x, y, z;

    public IsoSprite getSprite() { return sprite; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }
}
