// Stand-in for Project Zomboid's script manager: the model scripts by name.
package zombie.scripting;

import java.util.HashMap;
import java.util.Map;
import zombie.scripting.objects.ModelScript;

public class ScriptManager {
    public static final ScriptManager instance = new ScriptManager();
    public final Map<String, ModelScript> modelScripts = new HashMap<>();

    public ModelScript getModelScript(String name) { return modelScripts.get(name); }
}
