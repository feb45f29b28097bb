// Stand-in for Project Zomboid's colour of a drawn object.
package zombie.core.textures;

/**
 * Empty here, while the game's ColorInfo carries r, g, b and a.
 */
public class ColorInfo {}
