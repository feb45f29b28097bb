/*
 * Checks the rewrite that adds door lighting to the model shaders. Sources read through
 * Shaders.read are expected to carry the door marker, a flat vDoorRecord output, and a fragment
 * whose light comes from vpDoorLight. DoorShaders.transform must also carry the alpha-threshold
 * variant over, return the same string for marked sources and other resources, and refuse a model
 * shader that lacks an anchor.
 */
package weldavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import viewpoint.platform.Shaders;

class DoorShadersTest {
    @Test void shadersReadThroughViewpointTakeDoorLighting() throws Exception {
        String vertex = Shaders.read("model.vert"), fragment = Shaders.read("model_gbuffer.frag");
        assertTrue(vertex.contains("// VP_DOOR_LIGHTING_1\nflat out int vDoorRecord;\nvoid main() {"));
        // The record is used only when indices.w has bit 16384 set and bit 8 clear. A value of
        // 16384 gives record + PREVIOUS, while 16392 (16384 | 8) gives -1; that flag-8 case is the
        // one DoorsTest expects to be left untouched.
        assertTrue(vertex.contains("vDoorRecord = (int(indices.w) & (16384 | 8)) == 16384 ? record + PREVIOUS : -1;"));
        assertTrue(fragment.contains(DoorShaders.FUNCTION));
        assertTrue(fragment.contains("vec4 doorLight = vpDoorLight(n);\n  gNormal = vec4(n, doorLight.a);\n  gLight = doorLight;"));
    }

    @Test void thresholdVariantKeepsItsThreshold() {
        String source = "void main() {\n  gNormal = vec4(n, vLight.a >= 1.0 ? 1.0 : 0.0);\n  gLight = vec4(vLight.rgb, vLight.a);\n}";
        String result = DoorShaders.transform("model_gbuffer.frag", source);
        // The threshold keeps its >= 1.0 form but now reads doorLight.a instead of vLight.a.
        assertTrue(result.contains("gNormal = vec4(n, doorLight.a >= 1.0 ? 1.0 : 0.0);\n  gLight = doorLight;"));
    }

    @Test void markedSourcesAndOtherResourcesAreUnchanged() throws Exception {
        String marked = Shaders.read("model.vert");
        // assertSame, not assertEquals: both the already-marked source and the resource that is
        // not a model shader must come back as the identical instance.
        assertSame(marked, DoorShaders.transform("model.vert", marked));
        String other = "void main() {\n  vLight = texelFetch(uDraws, record + LIGHT);\n}";
        assertSame(other, DoorShaders.transform("sky.vert", other));
    }

    @Test void shaderMissingAnAnchorIsRefused() {
        IllegalStateException error = assertThrows(IllegalStateException.class,
            () -> DoorShaders.transform("model_gbuffer.frag", "void main() {\n  gNormal = vec4(n, vLight.a);\n}"));
        // The source does hold the gNormal line, so the message names only the gLight assignment
        // it lacks.
        assertEquals("[ViewpointDoorLighting] Incompatible model shader; missing: gLight = vLight;", error.getMessage());
    }
}
