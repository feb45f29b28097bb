/*
 * Replaces the result of IsoDoor.getSpriteModel with whatever PairedDoors.choose returns; because
 * the return parameter is writable, the assignment becomes the method's result.
 */
package weldavia;

import me.zed_0xff.zombie_buddy.Patch;

import zombie.iso.SpriteModel;

/** Lets PairedDoors replace the model returned by IsoDoor.getSpriteModel. */
@Patch(className = "zombie.iso.objects.IsoDoor", methodName = "getSpriteModel")
public class PatchPairedDoors {
    @Patch.OnExit public static void exit(@Patch.This Object door, @Patch.Return(readOnly = false) SpriteModel model) {
        model = (SpriteModel) PairedDoors.choose(door, model);
    }
}
