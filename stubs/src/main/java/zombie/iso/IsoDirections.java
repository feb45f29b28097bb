// Stand-in for Project Zomboid's directions.
package zombie.iso;

/**
 * Only N here, while the game's enum has all eight compass directions.
 */
public enum IsoDirections { N }
