// Stand-in for Viewpoint's visibility owners: four parts a square.
package viewpoint.visibility;

public final class Owner {
    private Owner() {}

    static int of(int square, int part) { return square * 4 + part; }
}
