/*
 * Lets Sheets.window take over WorldMesher.drawnElsewhere: when it returns true, the original body
 * is skipped and the exit hook forces the result to true; otherwise the original runs unchanged.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

@Patch(className = "viewpoint.world.WorldMesher", methodName = "drawnElsewhere")
public class PatchWindowSheets {
    @Patch.OnEnter(skipOn = true) public static boolean enter(@Patch.Argument(1) Object object, @Patch.Argument(3) float x,
        @Patch.Argument(4) float y, @Patch.Argument(5) float z, @Patch.Local("sheetHandled") boolean handled) {
        // The outcome is saved in the shared local so the exit hook can tell that the body was
        // skipped.
        return handled = Sheets.window(object, x, y, z);
    }
    @Patch.OnExit public static void exit(@Patch.Local("sheetHandled") boolean handled, @Patch.Return(readOnly = false) boolean draw) {
        if (handled) draw = true;
    }
}
