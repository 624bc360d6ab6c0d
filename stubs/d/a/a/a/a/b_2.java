// Stand-in for the GPU image renderer's exposure filter: no GL; keeps the exposure uniform.
package d.a.a.a.a;

/**
 * Records the exposure only in the base's uniform map; no GL program is built or drawn, unlike the
 * library's filter.
 */
public class b_2 extends e {

    public static final String EXPOSURE_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float exposure;\n"
            + "void main() {\n"
            + "    highp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(c.rgb * pow(2.0, exposure), c.w);\n"
            + "}";

    public float exposure;
    private final int exposureLocation;

    public b_2(float exposure) {
        super(VERTEX_SHADER, EXPOSURE_SHADER);
        exposureLocation = a("exposure");
        a(exposure);
    }

    public void a(float exposure) {
        this.exposure = exposure;
        a(exposureLocation, exposure);
    }
}
