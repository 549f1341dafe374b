/*
 * Applies a repeating glitch to one input texture: in every 0.7-second cycle of iTime, the first
 * 0.2 seconds zoom the image 10% toward its center and split the color channels apart, and the
 * rest of the cycle draws the texture unchanged.
 */
package editor.filter;

import filter.TimedSingleInputFilter;

public class GlitchFilter extends TimedSingleInputFilter{
    /**
     * During the glitch, red samples shift right and green shift left by t*0.15, blue stays put
     * and alpha is forced to 1; e.g. at t = 0.1 each shift is 0.015 texture units, reaching 0.03
     * just before the glitch ends.
     */
    public GlitchFilter(){
        super("varying highp vec2 textureCoordinate;\n" +
                "#define iChannel0 inputImageTexture\n" +
                "#define texture(a,b) texture2D(a,fract(b))\n" +
                "#define fragColor gl_FragColor\n" +
                " uniform sampler2D inputImageTexture;\n" +
                "\n" +
                " uniform highp float iTime;\n" +
                "\n" +
                " highp float rand(highp vec2 co) {\n" +
                "     return fract(sin(dot(co.xy ,vec2(12.9898,78.233)*3.141)) * 43758.5453);\n" +
                " }\n" +
                "\n" +
                " void main() {\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "\n" +
                "     //0.5间隔抖动\n" +
                "     highp float t = mod(iTime,0.7);\n" +
                "     if (t < 0.2) {\n" +
                "         uv.x += (0.5-uv.x)*0.1;\n" +
                "         uv.y += (0.5-uv.y)*0.1;\n" +
                "\n" +
                "         highp vec2 uv_r = uv;\n" +
                "         highp vec2 uv_g = uv;\n" +
                "         highp vec2 uv_b = uv;\n" +
                "\n" +
                "         uv_r.x += t * 5.0 * 0.03;\n" +
                "         uv_g.x -= t * 5.0 * 0.03;\n" +
                "\n" +
                "         fragColor.r = texture2D(iChannel0, uv_r).r;\n" +
                "         fragColor.g = texture2D(iChannel0, uv_g).g;\n" +
                "         fragColor.b = texture2D(iChannel0,uv_b).b;\n" +
                "         fragColor.a = 1.0;\n" +
                "\n" +
                "         //fragColor = mix(fragColor,texture2D(iChannel0, uv),0.3);\n" +
                "     } else {\n" +
                "         fragColor = texture2D(iChannel0,uv);\n" +
                "     }\n" +
                "\n" +
                " }");
    }
}
