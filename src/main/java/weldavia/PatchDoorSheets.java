/*
 * After each Models.object call, passes its first argument to Sheets.door.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

@Patch(className = "viewpoint.models.Models", methodName = "object")
public class PatchDoorSheets {
    @Patch.OnExit public static void exit(@Patch.Argument(0) Object object) {
        Sheets.door(object);
    }
}
