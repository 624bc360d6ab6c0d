// Stand-in for the GPU image renderer's filter base: no GL; keeps its shaders and uniform values.
package d.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class e {

    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    protected final String vertexShader;
    protected final String fragmentShader;
    private final Map<String, Integer> locations = new HashMap<>();
    // Uniform values by location, as the shaders would receive them.
    public final Map<Integer, float[]> uniforms = new HashMap<>();

    public e() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public e(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    // Location of a uniform: one per name, given out in order of first use.
    public int a(String uniformName) {
        Integer location = locations.get(uniformName);
        if (location == null) {
            location = locations.size();
            locations.put(uniformName, location);
        }
        return location;
    }

    public void a(int location, float value) {
        uniforms.put(location, new float[]{value});
    }

    public void a(int location, float[] values) {
        uniforms.put(location, values.clone());
    }
}
