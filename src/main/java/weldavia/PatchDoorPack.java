/*
 * Skips PackGather.object for any object that NativeDoors.bypass accepts, so that door keeps its
 * native model.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

@Patch(className = "viewpoint.world.PackGather", methodName = "object")
public class PatchDoorPack {
    @Patch.OnEnter(skipOn = true) public static boolean enter(@Patch.Argument(0) Object object) {
        return NativeDoors.bypass(object);
    }
}
