// Stand-in for Viewpoint's model draw records: VALUES floats a record, with the offsets of its texels.
package viewpoint.render;

import java.util.Arrays;

public class ModelDraws {
    public static final int VALUES = 60, MOTION = 8, LIGHT = 20, PREVIOUS = 36, INDICES = 52;
    public float[] values = new float[0];
    public int[] flags = new int[0];
    public int count;

    /** Appends an empty record and returns its index. */
    public int add() {
        if (count == flags.length) {
            flags = Arrays.copyOf(flags, count * 2 + 1);
            values = Arrays.copyOf(values, flags.length * VALUES);
        }
        return count++;
    }
}
