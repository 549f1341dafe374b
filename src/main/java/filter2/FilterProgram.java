/*
 * Compiles a lookup-table colour filter from the two shader strings, passing them to the
 * BaseMatrixFilter constructor. The attribute-name overrides tie the superclass to this vertex
 * shader's inputs, and beforeDraw uploads the public intensity field as a uniform at each draw.
 * ensureReady only returns what ensureProgram reports.
 */
package filter2;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter2.BaseMatrixFilter;

/**
 * Colour lookup-table filter: inputImageTexture is the frame, inputImageTexture2 a 512x512 LUT of
 * 8x8 tiles of 64x64 (blue picks the tile, red and green the texel). The result is mixed with the
 * frame by intensity (0 = unchanged, 1 = full filter).
 */
public class FilterProgram extends BaseMatrixFilter {
    /**
     * The position goes through uVertexMatrix; the texture coordinate is widened to (s, t, 0, 1)
     * so that the 4x4 uTextureMatrix can move it.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "uniform mat4 uVertexMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main(){\n"
            + "    gl_Position = uVertexMatrix*position;\n"
            + "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n"
            + "}";
    /**
     * For blue 0.5: 0.5*63 = 31.5, so the floor picks tile 31 (row 3, column 7) and the ceiling
     * picks tile 32 (row 4, column 0). The two samples are then mixed half and half. Red and green
     * are scaled by 0.125 - 1/512 and offset by half a texel, so samples stay inside their tile.
     */
    public static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec2 quad1;\n"
            + "    quad1.y = floor(floor(blue) / 8.0);\n"
            + "    quad1.x = floor(blue) - quad1.y * 8.0;\n"
            + "    vec2 quad2;\n"
            + "    quad2.y = floor(ceil(blue) / 8.0);\n"
            + "    quad2.x = ceil(blue) - quad2.y * 8.0;\n"
            + "    vec2 texPos1 = quad1 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "    vec2 texPos2 = quad2 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "    vec4 newColor = mix(texture2D(inputImageTexture2, texPos1), texture2D(inputImageTexture2, texPos2), fract(blue));\n"
            + "    gl_FragColor = mix(color, vec4(newColor.rgb, color.a), intensity);\n"
            + "}";

    /**
     * Read at every draw. GLSL mix does not clamp, so values outside 0..1 extrapolate past the
     * frame or the filter.
     */
    public float intensity = 1f;

    public FilterProgram() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public boolean ensureReady() {
        return ensureProgram();
    }

    /**
     * Must match an attribute declared in VERTEX_SHADER exactly.
     */
    @NonNull
    @Override
    public String getTexCoordAttrib() {
        return "inputTextureCoordinate";
    }

    @NonNull
    @Override
    public String getAttribName() {
        return "position";
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();
        // A location of -1 means the linked program has no such active uniform, and the upload is
        // skipped.
        int location = getUniformLocation("intensity");
        if (location != -1) {
            GLES20.glUniform1f(location, intensity);
        }
    }
}
