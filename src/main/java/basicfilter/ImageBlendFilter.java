package basicfilter;

import filter.TwoInputFilter;

/**
 * Blends an overlay image (input 2) over the picture (input 1) with the overlay's alpha scaled by
 * the "intensity" uniform (default 1).
 */
public class ImageBlendFilter extends TwoInputFilter {
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a * intensity), base.a);\n"
            + "}";

    public ImageBlendFilter() {
        super(FRAGMENT_SHADER);
        setFloatUniform("intensity", 1f);
    }
}
