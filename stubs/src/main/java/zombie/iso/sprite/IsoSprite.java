// Stand-in for Project Zomboid's sprite: a named tile and the model it is drawn with.
package zombie.iso.sprite;

import zombie.core.textures.Texture;
import zombie.iso.IsoDirections;
import zombie.iso.SpriteModel;

public class IsoSprite {
    public final String name;
    public SpriteModel spriteModel;
    public Texture texture;

    public IsoSprite(String name) { this.name = name; }

    public String getName() { return name; }
    public Texture getTextureForCurrentFrame(IsoDirections direction) { return texture; }
}
