/*
 * Turns NativeDoors bypassing on for the gathering thread from gather's fourth argument when
 * gather starts, and clears it when gather exits.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

/** Scopes NativeDoors to the duration of WorldMesher.gather. */
@Patch(className = "viewpoint.world.WorldMesher", methodName = "gather")
public class PatchDoorGather {
    @Patch.OnEnter public static void enter(@Patch.Argument(3) boolean doors) {
        NativeDoors.begin(doors);
    }

    @Patch.OnExit public static void exit() {
        NativeDoors.end();
    }
}
