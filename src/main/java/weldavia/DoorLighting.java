/*
 * After a model draw is captured, stamps door draws with the light of the 3×3 squares around the
 * door, so the patched shaders can light each face separately. validate resolves the game and
 * renderer members by reflection into one shared Api and checks the ModelDraws layout first.
 * capture then writes sixteen floats into the newest draw record's PREVIOUS block and sets FLAG
 * both in its flags and in the record's indices.w float. Any reflection failure calls fail, which
 * disables capture for the rest of the run and leaves draws unmarked.
 */
package weldavia;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Writes the lighting of the squares around a door into its Viewpoint draw record. */
public final class DoorLighting {
    /**
     * The shader tests this bit in indices.w; a record whose flags also carry bit 8 is left
     * unmarked, both here and in the shader.
     */
    public static final int FLAG = 16384;
    /**
     * Set only by fail and never cleared; validate and capture both give up early once it is true.
     */
    private static boolean failed;
    private static Api api;

    /**
     * Synchronized and idempotent: it returns at once if the Api is already built or an earlier
     * attempt failed, so reflection is resolved only once.
     */
    public static synchronized void validate() {
        if (api != null || failed) return;
        try {
            api = new Api();
            System.out.println(
                "[ViewpointDoorLighting] 1.0.13 ready (Viewpoint 0.1.6 compatible; debug probes disabled):" +
                " native door poses, paired-door reverse faces and per-face lighting.");
        } catch (Exception exception) { fail(exception); }
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field value = owner.getDeclaredField(name);
        value.setAccessible(true);
        return value;
    }

    private static final class Api {
        final Field script, scene, models, values, flags, count, camX, camY, x, y, z, roof;
        final Method shader, light, getCell, getSquare, outside;
        final int stride, previous, indices;

        /**
         * Throws on any missing class or member, or on an unexpected layout, and validate turns
         * that into a permanent fail.
         */
        Api() throws Exception {
            Class<?> drawer = Class.forName("zombie.core.skinnedmodel.model.IsoObjectModelDrawer");
            Class<?> frame = Class.forName("viewpoint.core.Frame");
            Class<?> draws = Class.forName("viewpoint.render.ModelDraws");
            Class<?> square = Class.forName("zombie.iso.IsoGridSquare");
            script = field(drawer, "modelScript"); shader = script.getType().getMethod("getShaderName");
            scene = field(frame, "scene"); models = field(scene.getType(), "models");
            values = field(draws, "values"); flags = field(draws, "flags"); count = field(draws, "count");
            camX = field(frame, "camX"); camY = field(frame, "camY");
            x = field(square, "x"); y = field(square, "y"); z = field(square, "z");
            roof = field(square, "haveRoof"); getCell = square.getMethod("getCell");
            outside = square.getMethod("isOutside");
            getSquare = getCell.getReturnType().getMethod("getGridSquare", int.class, int.class, int.class);
            light = Class.forName("viewpoint.light.OwnedLight")
                .getMethod("lightAt", int.class, int.class, int.class);
            stride = field(draws, "VALUES").getInt(null);
            previous = field(draws, "PREVIOUS").getInt(null);
            indices = field(draws, "INDICES").getInt(null);
            // Only these two record sizes are accepted; any other stride aborts setup.
            if (stride != 60 && stride != 68)
                throw new IllegalStateException("Unsupported ModelDraws stride: " + stride);
            // The copied block is sixteen floats starting at PREVIOUS 36 and ending exactly at
            // INDICES 52, and capture writes INDICES + 3 = 55, which lies inside both accepted
            // strides.
            for (Object[] row : new Object[][] {{"PREVIOUS", 36}, {"INDICES", 52}, {"LIGHT", 20}, {"MOTION", 8}})
                if (field(draws, (String) row[0]).getInt(null) != (Integer) row[1])
                    throw new IllegalStateException("Unsupported ModelDraws layout: " + row[0]);
        }
    }

    private static void fail(Exception exception) {
        failed = true;
        System.err.println("[ViewpointDoorLighting] Disabled; original lighting retained: " + exception);
    }

    public static void capture(Object frame, Object drawer, Object square) {
        // With no square there is no neighbourhood to sample; the Api is built lazily on the first
        // call if validate has not run yet.
        if (failed || square == null) return;
        if (api == null) validate();
        if (failed) return;
        try {
            Api a = api;
            Object modelScript = a.script.get(drawer);
            if (modelScript == null) return;
            String shaderName = (String) a.shader.invoke(modelScript);
            // Only models whose shader name contains "door" are stamped; every other draw keeps
            // its record as captured.
            if (shaderName == null || !shaderName.contains("door")) return;
            Object drawRows = a.models.get(a.scene.get(frame));
            // The captured draw is taken to be the last record, at count - 1; an empty list gives
            // -1 and returns.
            int record = a.count.getInt(drawRows) - 1;
            if (record < 0) return;
            int[] drawFlags = (int[]) a.flags.get(drawRows);
            if ((drawFlags[record] & 8) != 0) return;
            float[] floats = (float[]) a.values.get(drawRows);
            // Offsets are counted in floats: with stride 60, record 2 starts at 120 and its
            // PREVIOUS block at 156.
            int base = record * a.stride;
            int previousBase = base + a.previous;
            int sx = a.x.getInt(square), sy = a.y.getInt(square), sz = a.z.getInt(square);
            Object cell = a.getCell.invoke(square);
            if (cell == null) return;
            // Slots 0 to 8 hold the neighbours row by row at (row + 1) * 3 + column + 1, so row
            // -1, column 1 is slot 2 and the door square itself is slot 4. A slot left at 0 reads
            // as "no capture" in the shader, which then falls back to the draw's own light.
            float[] previous = new float[16];
            for (int row = -1; row <= 1; row++)
                for (int column = -1; column <= 1; column++) {
                    Object neighbour = a.getSquare.invoke(cell, sx + column, sy + row, sz);
                    if (neighbour == null) continue;
                    int rgba = (Integer) a.light.invoke(null, sx + column, sy + row, sz);
                    // Missing squares and negative light values both leave their slot at 0.
                    if (rgba < 0) continue;
                    // A square counts as outside only when it reports outside and has no roof;
                    // pack encodes that as the sign of the value.
                    previous[(row + 1) * 3 + column + 1] = pack(rgba,
                        (Boolean) a.outside.invoke(neighbour) && !a.roof.getBoolean(neighbour));
                }
            // The third texel's y/z hold the camera position relative to the square.
            previous[9] = a.camX.getFloat(frame) - sx;
            previous[10] = a.camY.getFloat(frame) - sy;
            // Overwrites whatever this draw record held in its PREVIOUS block.
            System.arraycopy(previous, 0, floats, previousBase, previous.length);
            // The flag is also stored as a float in the fourth INDICES slot, which the vertex
            // shader reads as indices.w; 16384 and 8 are exact in a float.
            drawFlags[record] |= FLAG; floats[base + a.indices + 3] = drawFlags[record];
        } catch (Exception exception) { fail(exception); }
    }

    /**
     * Example: rgba 0x7F102030 keeps 0x102030 (1056816) and becomes 1056817, or -1056817 when
     * outside; the shader strips the sign, subtracts 1 and reads red 0x30, green 0x20 and blue
     * 0x10. The largest magnitude, 16777216, is still an exact float.
     */
    public static float pack(int rgba, boolean outside) {
        float magnitude = (rgba & 0x00FFFFFF) + 1f; // black light would be mistaken for "no capture"
        return outside ? -magnitude : magnitude;
    }
}
