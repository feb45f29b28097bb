// Stand-in for Viewpoint's tile mesh: vertices of position, texture coordinates and normal.
package viewpoint.world;

public class TileMesh {
    public final float[] vertices;

    public TileMesh(float[] vertices) { this.vertices = vertices; }

    /** Its extent along x by its extent along z. */
    @Override public String toString() {
        float minX = Float.MAX_VALUE, maxX = -minX, minZ = minX, maxZ = maxX;
        for (int at = 0; at < vertices.length; at += 8) {
            minX = Math.min(minX, vertices[at]);
            maxX = Math.max(maxX, vertices[at]);
            minZ = Math.min(minZ, vertices[at + 2]);
            maxZ = Math.max(maxZ, vertices[at + 2]);
        }
        return String.format("%.2f x %.2f mesh", maxX - minX, maxZ - minZ);
    }
}
