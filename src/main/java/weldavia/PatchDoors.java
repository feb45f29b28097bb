/*
 * Calls DoorLighting.capture after RigidCapture.object, passing its frame, drawer and square, but
 * only when that call returned true.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

@Patch(className = "viewpoint.models.RigidCapture", methodName = "object")
public class PatchDoors {
    @Patch.OnExit public static void exit(@Patch.Argument(0) Object frame, @Patch.Argument(1) Object drawer,
                                    @Patch.Argument(2) Object square, @Patch.Return boolean captured) {
        if (captured) DoorLighting.capture(frame, drawer, square);
    }
}
