/*
 * Draws the input texture onto the target with an anti-alias texture program at a given opacity.
 * The effect counts as neutral at opacity 1 or above.
 */
package app.render.effects;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import app.gl.filter2.AntiAliasTextureFilter;
import math.MathUtils;
import pipeline.RenderContext;

import gl.RenderTarget;
import gl.Texture2DUploader;

public class OpacityEffect extends RenderEffect {
    public float opacity = 1.f;
    public final AntiAliasTextureFilter program = new AntiAliasTextureFilter();

    public OpacityEffect() {
        this(1.0f);
    }

    public OpacityEffect(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Destroys the program, so the next render must set it up again through ensureProgram.
     */
    @Override public void onInitialize(@NonNull RenderContext ctx) {
        this.program.destroy();
    }

    @Override public boolean isNeutral() {
        return MathUtils.DoubleCompare.isNotBelow(opacity, 1.0f);
    }

    @Override public void render(
            @NonNull RenderContext ctx,
            @NonNull RenderTarget target,
            @NonNull Texture2DUploader input
    ) {
        // If the program cannot be set up, the call logs and returns without drawing anything to
        // the target.
        if (!program.ensureProgram()) {
            Log.e(tag, "onRender: " + program + " init failed?????????????????????");
            return;
        }


        GLES20.glUseProgram(program.program);
        program.setViewport(0, 0, target.getWidth(), target.getHeight());
        program.bindTexture(program.getImageTextureName(), input);
        // Opacity is copied onto the program just before drawing, so changes to the field apply on
        // the next render.
        program.opacity = opacity;

        program.drawWith(target);

        GLES20.glUseProgram(0);
    }


}
