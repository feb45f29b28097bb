// Stand-in for Project Zomboid's texture: ready once its GPU texture is loaded.
package zombie.core.textures;

public class Texture {
    /** Null until loaded. */
    public TextureID id;

    public TextureID getTextureId() { return id; }
    public boolean isReady() { return id != null; }
}
