// Stand-in for Project Zomboid's sprite model: the model, texture and pose that a sprite is drawn with.
package zombie.iso;

public class SpriteModel {
    public String runtimeString, modelScriptName, textureName, animationName;

    public SpriteModel() {}

    public String getRuntimeString() { return runtimeString; }
    public String getModelScriptName() { return modelScriptName; }
    public String getAnimationName() { return animationName; }

    public SpriteModel set(SpriteModel other) {
        runtimeString = other.runtimeString;
        modelScriptName = other.modelScriptName;
        textureName = other.textureName;
        animationName = other.animationName;
        return this;
    }
}
