/*
 * Renders the input texture through a ColorAdjustProgram straight onto the target in a single
 * draw. isNeutral is true when hasAdjustments finds every setting at its neutral value, letting
 * callers skip the effect. render binds the input as "inputImageTexture", covers the whole target
 * with the viewport, draws, and then unbinds the program.
 */
package app.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.render.effects.RenderEffect;
import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;

public class ColorAdjustFilter extends RenderEffect {
    public final ColorAdjustProgram adjustProgram = new ColorAdjustProgram();
    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        adjustProgram.destroy();
    }

    @Override
    public boolean isNeutral() {
        return !adjustProgram.hasAdjustments();
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget target, @NonNull Texture2DUploader input) {
        adjustProgram.ensureProgram();
        GLES20.glUseProgram(adjustProgram.program);
        adjustProgram.setViewport(0,0, target.getWidth(), target.getHeight());
        adjustProgram.bindTexture("inputImageTexture", input);
        adjustProgram.drawWith(target);
        GLES20.glUseProgram(0);

    }
}
