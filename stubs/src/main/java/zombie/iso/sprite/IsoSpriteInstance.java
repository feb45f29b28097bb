// Stand-in for Project Zomboid's sprite instance: one use of a named sprite.
package zombie.iso.sprite;

public class IsoSpriteInstance {
    public final String name;

    public IsoSpriteInstance(String name) { this.name = name; }
}
