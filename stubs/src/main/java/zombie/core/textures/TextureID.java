// Stand-in for Project Zomboid's GPU texture handle.
package zombie.core.textures;

public class TextureID {}
