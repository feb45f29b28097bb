/*
 * Passes every shader source read by Shaders.read through DoorShaders.transform and returns the
 * rewritten text in its place.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

@Patch(className = "viewpoint.platform.Shaders", methodName = "read")
public class PatchShaders {
    @Patch.OnExit public static void exit(@Patch.Argument(0) String resource, @Patch.Return(readOnly = false) String source) {
        source = DoorShaders.transform(resource, source);
    }
}
