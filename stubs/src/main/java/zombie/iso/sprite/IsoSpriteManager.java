// Stand-in for Project Zomboid's sprite manager: the sprites by name.
package zombie.iso.sprite;

import java.util.HashMap;
import java.util.Map;

public class IsoSpriteManager {
    public static final IsoSpriteManager instance = new IsoSpriteManager();
    private final Map<String, IsoSprite> namedMap = new HashMap<>();

    public Map<String, IsoSprite> getNamedMap() { return namedMap; }
}
