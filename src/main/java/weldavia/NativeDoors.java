/*
 * Decides, object by object, whether pack gathering should skip an animated door so that its
 * native model is kept. PatchDoorGather brackets WorldMesher.gather with begin and end, which set
 * a per-thread switch from the gather's door argument. PatchDoorPack asks bypass about each object
 * and skips the pack lookup when it returns true. bypass accepts only door objects whose sprite
 * model has an animation, a resolvable model script with a door shader, and either a rotating door
 * runtime or one of two carpentry door models playing Open or Close. A reflection failure disables
 * bypassing for good.
 */
package weldavia;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Lets animated native doors skip static model-pack replacements. */
public final class NativeDoors {
    private static Api api;
    private static boolean failed, announced;
    /**
     * Kept per thread so a gather on one thread does not enable bypassing on another; null and
     * false both mean off.
     */
    private static final ThreadLocal<Boolean> enabled = new ThreadLocal<>();

    public static synchronized void validate() {
        if (api != null || failed) return;
        try { api = new Api(); }
        catch (Exception exception) { fail(exception); }
    }

    private static void fail(Exception exception) {
        failed = true;
        System.err.println("[ViewpointNativeDoors] Original pack selection retained: " + exception);
    }

    public static void begin(boolean value) { enabled.set(value); }
    /**
     * Removes the value instead of storing false, so the thread holds nothing after the gather.
     */
    public static void end() { enabled.remove(); }

    public static boolean bypass(Object target) {
        // Cheap checks come first: outside a gather with doors enabled, bypass returns false.
        if (!Boolean.TRUE.equals(enabled.get()) || target == null || failed) return false;
        if (api == null) validate();
        if (failed) return false;
        try {
            Api a = api;
            boolean thumpable = a.thumpable.isInstance(target);
            // An IsoDoor always qualifies; an IsoThumpable qualifies only when isDoor returns
            // true.
            if (!a.door.isInstance(target) && (!thumpable || !(Boolean) a.isDoor.invoke(target))) return false;
            Object model = thumpable ? a.builtModel.invoke(target) : a.model.invoke(target);
            if (model == null) return false;
            String runtime = (String) a.runtime.invoke(model);
            // A model without an animation name stays with the pack selection.
            if (a.animation.invoke(model) == null) return false;
            String name = (String) a.name.invoke(model);
            Object manager = a.manager.get(null);
            if (name == null || manager == null) return false;
            Object script = a.script.invoke(manager, name);
            if (script == null) return false;
            // The trailing space requires a word after the prefix, so a runtime of exactly
            // "standard_door" does not count.
            boolean rotating = runtime != null && (runtime.startsWith("standard_door ") || runtime.startsWith("pair_door "));
            // Carpentry doors have no runtime string, so they are matched by script name, mesh
            // name and an Open or Close animation instead.
            boolean carpentry = thumpable && runtime == null && (
                ("Base.carpentry_01_48".equals(name) && "IsoObject/carpentry_01_48".equals(a.mesh.get(script))
                    || "Base.carpentry_01_49".equals(name) && "IsoObject/carpentry_01_49".equals(a.mesh.get(script)))
                && ("Open".equals(a.animation.invoke(model)) || "Close".equals(a.animation.invoke(model))));
            if (!rotating && !carpentry) return false;
            String shader = (String) a.shader.invoke(script);
            if (shader == null || !shader.contains("door")) return false;
            // Printed only for the first accepted door.
            if (!announced) { announced = true; System.out.println("[ViewpointNativeDoors] Animated native doors take priority over static model-pack replacements."); }
            return true;
        } catch (Exception exception) { fail(exception); return false; }
    }

    private static final class Api {
        final Class<?> door, thumpable;
        final Method model, builtModel, runtime, name, animation, script, isDoor, shader;
        final Field manager, mesh;

        /**
         * Members are looked up as public methods, except meshName, which is a declared field made
         * accessible.
         */
        Api() throws Exception {
            door = Class.forName("zombie.iso.objects.IsoDoor");
            thumpable = Class.forName("zombie.iso.objects.IsoThumpable");
            Class<?> spriteModel = Class.forName("zombie.iso.SpriteModel");
            Class<?> scriptManager = Class.forName("zombie.scripting.ScriptManager");
            model = door.getMethod("getSpriteModel");
            builtModel = thumpable.getMethod("getSpriteModel");
            isDoor = thumpable.getMethod("isDoor");
            runtime = spriteModel.getMethod("getRuntimeString");
            name = spriteModel.getMethod("getModelScriptName");
            animation = spriteModel.getMethod("getAnimationName");
            manager = scriptManager.getField("instance");
            script = scriptManager.getMethod("getModelScript", String.class);
            shader = Class.forName("zombie.scripting.objects.ModelScript").getMethod("getShaderName");
            mesh = Class.forName("zombie.scripting.objects.ModelScript").getDeclaredField("meshName");
            mesh.setAccessible(true);
        }
    }
}
