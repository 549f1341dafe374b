/*
 * A GL filter that moves each pixel between its own grey luminance and its colour by the
 * saturation uniform, keeping alpha. The vertex shader applies uVertexMatrix to positions and
 * uTextureMatrix to texture coordinates.
 */
package basicfilter;

import filter.GlTextureFilter;

/**
 * Scales colour saturation by the "saturation" uniform: 0 is grey, 1 unchanged, 2 doubled.
 */
public class SaturationFilter extends GlTextureFilter {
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
     * Luminance is an RGB dot product with the fixed weights. A saturation above 1 pushes colour
     * away from grey: a channel of 0.8 with luminance 0.5 and saturation 2 gives 0.5 + 2·0.3 =
     * 1.1.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float saturation;\n"
            + "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luminance = dot(color.rgb, luminanceWeighting);\n"
            + "    gl_FragColor = vec4(mix(vec3(luminance), color.rgb, saturation), color.a);\n"
            + "}";

    public SaturationFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // The default of 1 returns the picture unchanged until a caller sets another value.
        setFloatUniform("saturation", 1f);
    }
}
