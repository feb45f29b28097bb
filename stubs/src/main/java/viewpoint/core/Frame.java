// Stand-in for Viewpoint's frame: the scene's draw records and the camera.
package viewpoint.core;

import viewpoint.render.ModelDraws;

public class Frame {
    public final Scene scene = new Scene();
    public float camX, camY;

    public static class Scene {
        public final ModelDraws models = new ModelDraws();
    }
}
