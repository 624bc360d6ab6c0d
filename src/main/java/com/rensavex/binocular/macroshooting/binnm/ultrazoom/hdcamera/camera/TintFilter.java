/*
 * Holds one fragment shader and two setters for its uniforms. The constructor starts at intensity
 * 0 and a white colour, so a new filter passes frames through until setIntensity raises the mix.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera;

import d.a.a.a.a.e;

// Tints the frame: its luminance times the tint colour, mixed in by intensity (0 leaves the frame
// as it is).
public class TintFilter extends e {

    /**
     * The luminance weights add up to 1, so with colour red at intensity 1 a grey pixel (0.5, 0.5,
     * 0.5) becomes (0.5, 0, 0). Alpha comes from the frame, never from the colour.
     */
    public static final String TINT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float intensity;\n"
            + "uniform lowp vec4 color;\n"
            + "void main() {\n"
            + "    lowp vec4 frame = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luminance = dot(frame.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
            + "    lowp vec3 tinted = luminance * color.rgb;\n"
            + "    gl_FragColor = vec4(mix(frame.rgb, tinted, intensity), frame.a);\n"
            + "}";

    private final int intensityLocation;
    private final int colorLocation;

    public TintFilter() {
        super(VERTEX_SHADER, TINT_SHADER);
        intensityLocation = a("intensity");
        colorLocation = a("color");
        setIntensity(0.0f);
        setColor(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    }

    public void setIntensity(float intensity) {
        a(intensityLocation, intensity);
    }

    public void setColor(float[] rgba) {
        a(colorLocation, rgba);
    }
}
