// Stand-in for the GPU image renderer's transform filter: no GL; keeps the 4x4 transform matrix.
package d.a.a.a.a;

import android.opengl.Matrix;

public class i extends e {

    public static final String TRANSFORM_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 transformMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = transformMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public float[] n = new float[16];
    public int k;

    public i() {
        super(TRANSFORM_SHADER, FRAGMENT_SHADER);
        k = a("transformMatrix");
        Matrix.setIdentityM(n, 0);
        a(k, n);
    }
}
