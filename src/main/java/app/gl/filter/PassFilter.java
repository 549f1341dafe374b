/*
 * One blur pass along a single axis. beforeDraw scales the step by taps and uploads it as
 * stepOffset. The fixed five-sample shader then reads the centre plus two points on each side.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.gl.filter2.AntiAliasTextureFilter;

/**
 * One pass of a separable Gaussian blur: samples `taps` texels on each side along direction
 * (0 horizontal, 1 vertical), stepSize apart in texture coordinates.
 */
public class PassFilter extends AntiAliasTextureFilter {
    /**
     * The weights add up to 1.0 (0.2270 + 2 × 0.3162 + 2 × 0.0703), so a flat colour keeps its
     * brightness.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 stepOffset;\n"
            + "void main() {\n"
            + "    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;\n"
            + "    sum += texture2D(inputImageTexture, textureCoordinate + stepOffset * 1.3846153846) * 0.3162162162;\n"
            + "    sum += texture2D(inputImageTexture, textureCoordinate - stepOffset * 1.3846153846) * 0.3162162162;\n"
            + "    sum += texture2D(inputImageTexture, textureCoordinate + stepOffset * 3.2307692308) * 0.0702702703;\n"
            + "    sum += texture2D(inputImageTexture, textureCoordinate - stepOffset * 3.2307692308) * 0.0702702703;\n"
            + "    gl_FragColor = sum;\n"
            + "}";

    public final int taps;
    public int direction;
    public float stepSize;
    private final float[] offset = new float[2];

    public PassFilter(int taps, int direction) {
        super(FRAGMENT_SHADER);
        this.taps = taps;
        this.direction = direction;
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();
        // Direction 0 puts the offset on x; any other value puts it on y. Example: taps 2,
        // stepSize 0.001, direction 0 gives (0.002, 0). The shader then samples at about ±0.0028
        // and ±0.0065 from the centre.
        offset[0] = direction == 0 ? stepSize * taps : 0f;
        offset[1] = direction == 0 ? 0f : stepSize * taps;
        int location = getUniformLocation("stepOffset");
        // A location of -1 means the linked program has no stepOffset uniform, so the upload is
        // skipped.
        if (location != -1) {
            GLES20.glUniform2fv(location, 1, offset, 0);
        }
    }
}
