// Stand-in for Viewpoint's shader loader: reads a shader's source from the resources under shaders/.
package viewpoint.platform;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Shaders {
    private Shaders() {}

    public static String read(String resource) throws IOException {
        try (InputStream in = Shaders.class.getResourceAsStream("/shaders/" + resource)) {
            if (in == null) throw new IOException("No shader " + resource);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
