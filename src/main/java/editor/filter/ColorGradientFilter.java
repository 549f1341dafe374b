/*
 * Drives a fragment shader loaded from the "sf/d" resource with the time and with a light and a
 * dark color that blend through two matching five-entry palettes, one step per second. setTime
 * computes both colors and uploads them along with iTime, and the constructor calls setTime(0) so
 * the colors start at the first entries.
 */
package editor.filter;

import android.graphics.Color;

import com.prinevio.videoeditor.utils.ResFileUtil;

import filter.TimedSingleInputFilter;

public class ColorGradientFilter extends TimedSingleInputFilter {
    public static final String[] lightPalette = new String[]{"#cca0a5", "#b6a0cc", "#aab2d1", "#aac9ad", "#c6c69a"};
    public static final String[] darkPalette = new String[]{"#87031b", "#740387", "#3431db", "#144c13", "#5e5a06"};

    public final float[] lightColor = new float[3];
    public final float[] darkColor = new float[3];

    public ColorGradientFilter() {
        super(ResFileUtil.INSTANCE.loadString("sf/d"));
        setTime(0);
    }

    /**
     * Converts a string accepted by Color.parseColor into red, green and blue in 0..1, dropping
     * alpha; an unparseable string throws IllegalArgumentException.
     */
    public final void parseHexColor(float[] out, String hex) {
        int color = Color.parseColor(hex);
        out[0] = ((color & 0xFF0000) >> 16) / 255f;
        out[1] = ((color & 0x00FF00) >> 8) / 255f;
        out[2] = (color & 0x0000FF) / 255f;
    }

    public final void mixColors(float[] out, float[] a, float[] b, float mix) {
        out[0] = (float) (a[0] * (1.0 - mix) + b[0] * mix);
        out[1] = (float) (a[1] * (1.0 - mix) + b[1] * mix);
        out[2] = (float) (a[2] * (1.0 - mix) + b[2] * mix);
    }

    @Override
    public void setTime(float sec) {
        if (sec < 0) {
            sec = -sec;
        }
        setFloatUniform("iTime", sec);
        // Picks the palette entries on either side of sec; at a whole second both indices match,
        // and between 4 and 5 seconds the blend wraps from entry 4 back to entry 0.
        int startIndex = (int) Math.floor(sec) % lightPalette.length;
        int endIndex = (int) Math.ceil(sec) % lightPalette.length;
        startIndex = startIndex % lightPalette.length;
        endIndex = endIndex % lightPalette.length;
        float[] lightStart = new float[3];
        float[] lightEnd = new float[3];
        float[] darkStart = new float[3];
        float[] darkEnd = new float[3];
        parseHexColor(lightStart, lightPalette[startIndex]);
        parseHexColor(lightEnd, lightPalette[endIndex]);
        parseHexColor(darkStart, darkPalette[startIndex]);
        parseHexColor(darkEnd, darkPalette[endIndex]);
        // Takes the fractional second to the millisecond and eases it with smoothstep; e.g. sec
        // 1.25 blends entries 1 and 2 with mix 0.25*0.25*(3-0.5) = 0.15625.
        float mix = (long) (sec * 1000) % 1000L / 1000f;
        if (mix < 0f) {
            mix = 0f;
        } else if (mix > 1f) {
            mix = 1f;
        } else {
            mix = (mix - 0f) / (1f - 0f);
            mix = (float) (mix * mix * (3.0 - 2.0 * mix));
        }
        mixColors(lightColor, lightStart, lightEnd, mix);
        mixColors(darkColor, darkStart, darkEnd, mix);
        setVec3Uniform("lightColor", lightColor);
        setVec3Uniform("darkColor", darkColor);
    }
}
