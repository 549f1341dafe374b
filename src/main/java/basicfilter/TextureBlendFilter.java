/*
 * A two-input GL filter that screens the second texture over the first, then mixes that result
 * with the original by intensity. Only the fragment shader is given here; TwoInputFilter supplies
 * the rest.
 */
package basicfilter;

import filter.TwoInputFilter;

/**
 * Screens a texture image (input 2) over the picture (input 1), weighted by "intensity"
 * (default 1).
 */
public class TextureBlendFilter extends TwoInputFilter {
    /**
     * Screen never darkens: base 0.5 and texture 0.5 give 1 − 0.5·0.5 = 0.75. Intensity 0 returns
     * base, and base alpha is always kept.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 tex = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    vec3 screen = 1.0 - (1.0 - base.rgb) * (1.0 - tex.rgb);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, screen, intensity), base.a);\n"
            + "}";

    public TextureBlendFilter() {
        super(FRAGMENT_SHADER);
        setFloatUniform("intensity", 1f);
    }
}
