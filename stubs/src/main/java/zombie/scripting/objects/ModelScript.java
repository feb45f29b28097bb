// Stand-in for Project Zomboid's model script: a model's mesh and shader.
package zombie.scripting.objects;

public class ModelScript {
    public String meshName, shaderName;

    public ModelScript(String meshName, String shaderName) {
        this.meshName = meshName;
        this.shaderName = shaderName;
    }

    public String getShaderName() { return shaderName; }
}
