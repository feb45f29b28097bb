/*
 * Swaps in a different sprite model for two paired-door states, so the reverse face uses the other
 * state's model script while the pose string stays that of the selected model. choose runs on exit
 * from IsoDoor.getSpriteModel. It checks the door's open flag, the selected runtime string, the
 * counterpart model taken from the opposite-state sprite and the mesh names of both scripts; any
 * mismatch returns the selected model untouched. A match returns a cached replacement object that
 * is refilled from the selected model on each call. The cache is shared state, which is why choose
 * is synchronized.
 */
package weldavia;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;

/**
 * Corrects paired-door reverse-face mapping while keeping the selected model's pose.
 * Only two paired-door states are remapped; all other doors keep their original model.
 */
public final class PairedDoors {
    private static Api api;
    private static boolean failed, announced;
    /**
     * Keyed by the identity of the selected model; an entry is rebuilt only when its counterpart
     * or either script is a different object.
     */
    private static final IdentityHashMap<Object, Entry> cache = new IdentityHashMap<>();

    /**
     * counterpart and the two scripts are kept only to detect a changed binding; replacement is
     * the reused output object.
     */
    private record Entry(Object counterpart, Object sourceScript, Object targetScript, Object replacement) {}

    public static synchronized void validate() {
        if (api != null || failed) return;
        try { api = new Api(); }
        catch (Exception exception) { fail(exception); }
    }

    private static void fail(Exception exception) {
        failed = true;
        System.err.println("[ViewpointPairedDoors] Original models retained: " + exception);
    }

    public static synchronized Object choose(Object door, Object selected) {
        // A null selected model, or a failed setup, returns the input unchanged.
        if (selected == null || failed) return selected;
        if (api == null) validate();
        if (failed) return selected;
        try {
            Api a = api;
            boolean open = a.open.getBoolean(door);
            String runtime = (String) a.runtime.get(selected);
            final String meshName;
            final String counterpartMeshName;
            final String counterpartRuntime;
            final Field wantedSprite;
            // Example: a closed door whose selected runtime is "pair_door left w closed" looks at
            // its open sprite and expects that sprite's model to have the runtime "pair_door left
            // w open".
            if (!open && "pair_door left w closed".equals(runtime)) {
                meshName = "IsoObject/door_pair_left_w.glb";
                counterpartMeshName = "IsoObject/door_pair_left_w_open.glb";
                counterpartRuntime = "pair_door left w open";
                wantedSprite = a.openSprite;
            } else if (open && "pair_door right n open".equals(runtime)) {
                meshName = "IsoObject/door_pair_right_n_open.glb";
                counterpartMeshName = "IsoObject/door_pair_right_n.glb";
                counterpartRuntime = "pair_door right n closed";
                wantedSprite = a.closedSprite;
            } else return selected;
            if (a.texture.get(selected) != null) return selected; // models with their own texture are left alone
            Object sprite = wantedSprite.get(door);
            if (sprite == null) return selected;
            Object counterpart = a.spriteModel.get(sprite);
            // The counterpart must also have no texture of its own and carry exactly the opposite
            // runtime string.
            if (counterpart == null || a.texture.get(counterpart) != null || !counterpartRuntime.equals(a.runtime.get(counterpart))) return selected;
            Object manager = a.manager.get(null);
            if (manager == null) return selected;
            Object selectedScript = a.script.invoke(manager, a.name.get(selected));
            Object counterpartScript = a.script.invoke(manager, a.name.get(counterpart));
            // Both scripts must point at the expected mesh files, so other meshes that share these
            // runtime strings are left alone.
            if (selectedScript == null || counterpartScript == null || !meshName.equals(a.mesh.get(selectedScript))
                || !counterpartMeshName.equals(a.mesh.get(counterpartScript))) return selected;
            Entry cached = cache.get(selected);
            if (cached == null || cached.counterpart() != counterpart || cached.sourceScript() != selectedScript
                || cached.targetScript() != counterpartScript) {
                // A fresh SpriteModel from the public no-argument constructor; any earlier
                // replacement for this key is dropped.
                Object clone = a.constructor.newInstance();
                cached = new Entry(counterpart, selectedScript, counterpartScript, clone);
                cache.put(selected, cached);
            }
            // The same instance comes back on every matching call for this selected model and is
            // overwritten in place, so its contents change with each call.
            Object result = cached.replacement();
            a.copy.invoke(result, selected); // copy every property of the selected model
            a.runtime.set(result, runtime); // keep the selected runtime pose
            // Use the counterpart script binding, but keep the retained runtime pose.
            a.name.set(result, a.name.get(counterpart));
            if (!announced) {
                announced = true;
                System.out.println("[ViewpointPairedDoors] Corrected paired-door reverse-face mapping; original animation pose retained.");
            }
            // In the example above, the result holds the closed runtime pose and the open model's
            // script name.
            return result;
        } catch (Exception exception) { fail(exception); return selected; }
    }

    /**
     * Resolves a declared field, private ones included, makes it accessible, and throws if it is
     * absent.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field value = owner.getDeclaredField(name);
        value.setAccessible(true);
        return value;
    }

    private static final class Api {
        final Field open, openSprite, closedSprite, spriteModel, runtime, name, texture, manager, mesh;
        final Constructor<?> constructor;
        final Method copy, script;

        Api() throws Exception {
            Class<?> door = Class.forName("zombie.iso.objects.IsoDoor");
            Class<?> sprite = Class.forName("zombie.iso.sprite.IsoSprite");
            Class<?> spriteModel = Class.forName("zombie.iso.SpriteModel");
            Class<?> scriptManager = Class.forName("zombie.scripting.ScriptManager");
            open = field(door, "open"); openSprite = field(door, "openSprite"); closedSprite = field(door, "closedSprite");
            this.spriteModel = field(sprite, "spriteModel"); runtime = field(spriteModel, "runtimeString");
            name = field(spriteModel, "modelScriptName"); texture = field(spriteModel, "textureName");
            constructor = spriteModel.getConstructor(); copy = spriteModel.getMethod("set", spriteModel);
            manager = field(scriptManager, "instance"); script = scriptManager.getMethod("getModelScript", String.class);
            mesh = field(Class.forName("zombie.scripting.objects.ModelScript"), "meshName");
        }
    }
}
