/*
 * Shader program that keeps color-adjustment settings in public fields and uploads them as
 * uniforms before every draw. The constructor loads its shader source through ResFileUtil.
 * beforeDraw runs the base setup, sets each setting, converts temperature to a shader offset, and
 * always sends tint 0, sharpness 0 and the color matrix. hasAdjustments compares the fields
 * against their neutral defaults so callers can skip rendering.
 */
package app.filter;

import com.prinevio.videoeditor.utils.ResFileUtil;

import java.nio.FloatBuffer;

import app.gl.filter2.AntiAliasTextureFilter;

public class ColorAdjustProgram extends AntiAliasTextureFilter {

    /**
     * Uploaded each draw as the "colorMatrix" uniform. hasAdjustments ignores it, so changing only
     * this matrix does not make the filters render.
     */
    public float[] colorMatrix = {
            0.3588f, 0.7044f, 0.1368f, 0.0f,  // Line 1
            0.2990f, 0.5870f, 0.1140f, 0.0f,  // Line 2
            0.2392f, 0.4696f, 0.0912f, 0.0f,  // Line 3
            0, 0, 0, 1.0f

    };

    //通用颜色调节
    public float exposure = 0.0f;
    public float contrast = 1.0f;
    public float saturation = 1.0f;


    /**
     * Neutral at 5000; beforeDraw maps it to a signed offset.
     */
    public float temperature = 5000.0f;

    public float[]  vignetteCenter = {0.5f, 0.5f};
    public float[] vignetteColor = {0.0f, 0.0f, 0.0f};
    public float vignetteStart = 0.75f;
    public float vignetteEnd = 0.75f;

    public float highlights = 0.0f;    // 高光调整
    public float shadows = 0.0f;       // 阴影调整

    public float brightness = 0.0f;    // 亮度调整
    public float ambiance = 0.0f;      // 环境光调整

    public float grain = 0.0f;        // 颗粒效果

    public float fade = 0.0f;




    public ColorAdjustProgram() {
        super(ResFileUtil.INSTANCE.loadString("a/aa"));
    }
    /**
     * Absolute tolerance of 0.00001, so 1.000005 and 1 count as equal.
     */
    public static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) < 0.00001f;
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();

        setUniform1f("exposure", exposure);
        setUniform1f("contrast", contrast);
        setUniform1f("saturation", saturation);

        //temperature
        float temperature =   (float)((this.temperature < 5000.0) ? 0.0004 * (this.temperature - 5000.0f) : 0.00006 * (this.temperature - 5000.0f));


        // The local temperature shadows the field. Below 5000 the slope is 0.0004 and above it
        // 0.00006, so 4000 maps to -0.4, 6000 to 0.06 and 5000 to 0.
        setUniform1f("temperature", temperature);
        setUniform1f("tint", 0.0f / 100);



        setUniform2fv("vignetteCenter", vignetteCenter);
        setUniform3fv("vignetteColor", FloatBuffer.wrap(vignetteColor));
        setUniform1f("vignetteStart", vignetteStart);
        setUniform1f("vignetteEnd", vignetteEnd);



        setUniform1f("highlights", highlights);
        setUniform1f("shadows", shadows);

        setUniform1f("ambiance", ambiance);

        setUniform1f("brightness", brightness);


        setUniform1f("grain", grain);

        setUniform1f("sharpness", 0);



        setUniform1f("fade", fade);



        setUniformMatrix4f("colorMatrix", FloatBuffer.wrap(colorMatrix));
    }

    /**
     * True if any listed field differs from its neutral default beyond the tolerance; the vignette
     * fields and colorMatrix are not checked.
     */
    public boolean hasAdjustments() {
        return !nearlyEqual(exposure, 0) ||
                !nearlyEqual(contrast, 1) ||
                !nearlyEqual(saturation, 1) ||
                !nearlyEqual(temperature, 5000) ||
                !nearlyEqual(0, 0) ||
                !nearlyEqual(highlights, 0) ||
                !nearlyEqual(shadows, 0) ||
                !nearlyEqual(brightness, 0) ||
                !nearlyEqual(ambiance, 0) ||
                !nearlyEqual(grain, 0) ||
                !nearlyEqual(0, 0) ||
                !nearlyEqual(fade, 0);
    }
}
