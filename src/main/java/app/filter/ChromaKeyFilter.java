package app.filter;

import android.graphics.Color;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter2.AntiAliasTextureFilter;
import app.render.effects.RenderEffect;
import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;

/**
 * Chroma key: takes out the pixels near keyColor (0 = none picked, neutral), so what lies below
 * shows. Colours are compared by chroma (luma weighs a quarter): intensity (0..2) sets how far from
 * the key colour pixels are taken out (0.4 of that distance per unit), shadow (0..1) the width of
 * the soft edge beyond it (0.2 at 1).
 */
public class ChromaKeyFilter extends RenderEffect {
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec3 keyColor;\n"
            + "uniform float intensity;\n"
            + "uniform float shadow;\n"
            + "vec3 yuv(vec3 c) {\n"
            + "    return vec3(0.25 * dot(c, vec3(0.299, 0.587, 0.114)), dot(c, vec3(-0.169, -0.331, 0.5)), dot(c, vec3(0.5, -0.419, -0.081)));\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float d = distance(yuv(c.rgb), yuv(keyColor));\n"
            + "    float edge = 0.4 * intensity;\n"
            + "    gl_FragColor = c * clamp((d - edge) / max(0.2 * shadow, 0.001), 0.0, 1.0);\n"
            + "}";

    public final AntiAliasTextureFilter program = new AntiAliasTextureFilter(FRAGMENT_SHADER);
    public int keyColor;
    public float intensity;
    public float shadow;

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        program.destroy();
    }

    @Override
    public boolean isNeutral() {
        return keyColor == 0;
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget target, @NonNull Texture2DUploader input) {
        program.ensureProgram();
        GLES20.glUseProgram(program.program);
        program.setViewport(0, 0, target.getWidth(), target.getHeight());
        program.bindTexture(program.getImageTextureName(), input);
        GLES20.glUniform3f(program.getUniformLocation("keyColor"), Color.red(keyColor) / 255f, Color.green(keyColor) / 255f, Color.blue(keyColor) / 255f);
        program.setUniform1f("intensity", intensity);
        program.setUniform1f("shadow", shadow);
        program.drawWith(target);
        GLES20.glUseProgram(0);
    }
}
