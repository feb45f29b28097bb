// Stand-in for Project Zomboid's drawer of an object's model.
package zombie.core.skinnedmodel.model;

import zombie.scripting.objects.ModelScript;

public class IsoObjectModelDrawer {
    public ModelScript modelScript;
}
