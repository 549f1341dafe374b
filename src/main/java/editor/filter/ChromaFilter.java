package editor.filter;

import filter.TimedSingleInputFilter;

/**
 * Chromatic aberration that pulses with time: red and blue are sampled shifted apart along x by
 * up to 1.2% of the width (iTime in seconds).
 */
public class ChromaFilter extends TimedSingleInputFilter {
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float iTime;\n"
            + "void main() {\n"
            + "    float amount = 0.012 * (0.5 + 0.5 * sin(iTime * 6.2831853));\n"
            + "    vec2 offset = vec2(amount, 0.0);\n"
            + "    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float r = texture2D(inputImageTexture, textureCoordinate + offset).r;\n"
            + "    float b = texture2D(inputImageTexture, textureCoordinate - offset).b;\n"
            + "    gl_FragColor = vec4(r, center.g, b, center.a);\n"
            + "}";

    public ChromaFilter() {
        super(FRAGMENT_SHADER);
    }
}
