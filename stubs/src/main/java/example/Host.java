// The example host: does the game's and Viewpoint's part for one frame on the stand-ins and prints each job's result.
package example;

import viewpoint.platform.Shaders;

public final class Host {
    public static void main(String[] args) throws Exception {
        for (String shader : new String[] {"model.vert", "model_gbuffer.frag"})
            System.out.println("Shader " + shader + ": " + (Shaders.read(shader).contains("vDoorRecord")
                ? "door lighting added" : "unchanged"));
    }
}
