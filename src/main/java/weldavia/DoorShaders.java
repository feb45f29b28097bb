/*
 * Rewrites two model shader sources as they are read, so door draws marked by DoorLighting get
 * per-face light. The vertex shader passes the marked record's PREVIOUS offset to the fragment
 * shader as vDoorRecord, or -1. The G-buffer fragment shader samples the stored 3×3 grid at the
 * square just beyond each face and falls back to vLight. Null sources, sources already carrying
 * MARK and all other resources pass through unchanged.
 */
package weldavia;

/** Adds door-only per-face lighting to Viewpoint's model shaders. */
public final class DoorShaders {
    private static final String MARK = "// VP_DOOR_LIGHTING_1";
    /**
     * The position is pushed 0.30 along the face normal and mapped to a cell from 0 to 2 per axis,
     * and slot cell.y * 3 + cell.x is read from texel at / 4, component at % 4; slot 5, for
     * instance, is texel 1, component y. A zero slot or a cell off the grid keeps vLight;
     * otherwise alpha is 1 only for a negative, outside value.
     */
    public static final String FUNCTION = "flat in int vDoorRecord;\nuniform samplerBuffer uDraws;\nvec4 vpDoorLight(vec3 normal) {\n  if (vDoorRecord < 0) return vLight;\n  vec4 origin = texelFetch(uDraws, vDoorRecord + 2);\n  // Sample the square just beyond the visible face, including its animated position.\n  vec2 p = origin.yz - vPos.xz - normal.xz * 0.30;\n  ivec2 cell = ivec2(floor(p)) + ivec2(1);\n  if (any(lessThan(cell, ivec2(0))) || any(greaterThan(cell, ivec2(2)))) return vLight;\n  int at = cell.y * 3 + cell.x;\n  float vpEncodedLight = texelFetch(uDraws, vDoorRecord + at / 4)[at % 4];\n  if (vpEncodedLight == 0.0) return vLight;\n  int rgb = int(abs(vpEncodedLight) - 1.0);\n  return vec4(vec3(rgb & 255, (rgb >> 8) & 255, (rgb >> 16) & 255) / 255.0,\n              vpEncodedLight < 0.0 ? 1.0 : 0.0);\n}\n";

    // Throws if the expected anchors are missing from Viewpoint's shader source.
    public static String transform(String resource, String source) {
        // The MARK check makes the rewrite idempotent, so a source that is read twice is patched
        // only once.
        if (source == null || source.contains(MARK)) return source;
        if (resource.equals("model.vert")) {
            require(source, "void main() {");
            require(source, "vLight = texelFetch(uDraws, record + LIGHT);");
            return source.replace("void main() {", MARK + "\nflat out int vDoorRecord;\nvoid main() {")
                .replace("vLight = texelFetch(uDraws, record + LIGHT);", "vLight = texelFetch(uDraws, record + LIGHT);\n" +
                    "vDoorRecord = (int(indices.w) & (16384 | 8)) == 16384 ? record + PREVIOUS : -1;\n");
        }
        if (resource.equals("model_gbuffer.frag")) {
            String retailNormal = "gNormal = vec4(n, vLight.a);";
            String retailNormalBool = "gNormal = vec4(n, vLight.a >= 1.0 ? 1.0 : 0.0);";
            String retailLight = "gLight = vLight;";
            String retailLightRgba = "gLight = vec4(vLight.rgb, vLight.a);";
            // Two fragment variants are accepted; the boolean form is chosen only when both of its
            // lines are present, and in that case the door alpha is thresholded the same way.
            boolean boolVariant = source.contains(retailNormalBool) && source.contains(retailLightRgba);
            String sourceNormal = boolVariant ? retailNormalBool : retailNormal;
            String sourceLight = boolVariant ? retailLightRgba : retailLight;
            require(source, "void main() {");
            require(source, sourceNormal);
            require(source, sourceLight);
            String normalTail = boolVariant ? "doorLight.a >= 1.0 ? 1.0 : 0.0" : "doorLight.a";
            // doorLight is declared where the normal is written, so the light line that uses it
            // must come after that line in the source.
            return source.replace("void main() {", MARK + "\n" + FUNCTION + "\nvoid main() {")
                .replace(sourceNormal, "vec4 doorLight = vpDoorLight(n);\n  gNormal = vec4(n, " +
                    normalTail + ");")
                .replace(sourceLight, "gLight = doorLight;");
        }
        return source;
    }

    /**
     * Aborts with the missing text rather than returning a half-patched shader.
     */
    private static void require(String source, String needle) {
        if (!source.contains(needle))
            throw new IllegalStateException("[ViewpointDoorLighting] Incompatible model shader; missing: " + needle);
    }
}
