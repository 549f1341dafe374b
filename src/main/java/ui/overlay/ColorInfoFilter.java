/*
 * Render effect that draws its input texture into the target through ShaderProgram, passing a
 * color as uColor and intensity plus extra as uInfo. The program is built lazily on the first
 * render, and onInitialize drops it so the next render rebuilds it. Setters invalidate the layer's
 * render cache only when a value actually changes.
 */
package ui.overlay;

import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.render.effects.RenderEffect;
import gl.RenderTarget;
import gl.Texture2DUploader;
import egl.GlUtils;
import math.MathUtils;
import pipeline.RenderContext;

public class ColorInfoFilter extends RenderEffect {

    public final AreaF area;

    public int color;
    public float intensity;
    public float extra;

    public ShaderProgram program;

    public ColorInfoFilter() {
        this.color = 0;
        this.intensity = 0;
        this.extra = 0.0f;
        this.area = new AreaF();
    }

    @Override
    public void onInitialize(@NonNull RenderContext context) {
       // Releases any earlier program so the next render builds a new one.
       if (program != null) {
           program.destroy();
           program = null;
       }
    }

    @Override
    public boolean isNeutral() {
         // The effect is neutral when the color is fully transparent or intensity is within 1e-6
         // of zero; either condition alone counts as a no-op.
         return !(Color.alpha(color) != 0 && Math.abs(intensity - 0) > 0.000001f);
    }

    @Override
    public void render(@NonNull RenderContext ctx,
                         @NonNull RenderTarget dst,
                         @NonNull Texture2DUploader src) {
        if (program == null) {
           program = new ShaderProgram();
        }
        // The filter area always covers the whole target, starting at the origin.
        area.setPos(0, 0);
        area.setSize(dst.getWidth(), dst.getHeight());
        ShaderProgram shader = this.program;
        int width = dst.getWidth();
        int height = dst.getHeight();
        // When the program cannot be built, the method logs and returns before any GL state
        // changes or drawing, leaving dst untouched.
        if (!shader.ensureProgram()) {
            Log.e(shader.tag, "render: program init failed.");
            return;
        }
        GLES20.glUseProgram(shader.program);
        shader.setViewport(0, 0, width, height);
        // the texture area follows the filter area
        shader.textureArea.setSize(area.w(), area.h());
        shader.textureArea.setPos(area.x(), area.y());
        shader.textureArea.r(area.r());
        shader.attribArray.updateFromArea(width, height, shader.textureArea);

        GlUtils.colorToRgba(shader.colorValues, color);
        int handle = shader.getUniformLocation("uColor");
        // A location of -1 means the shader has no such active uniform, so the upload is skipped.
        if (handle != -1) {
            GLES20.glUniform4fv(handle, 1, shader.colorValues, 0);
        }

        // uInfo packs intensity in its first component and extra in its second.
        shader.infoValues[0] = intensity;
        shader.infoValues[1] = extra;
        int handle1 = shader.getUniformLocation("uInfo");
        if (handle1 != -1) {
            GLES20.glUniform2fv(handle1, 1, shader.infoValues, 0);
        }

        shader.bindTexture("inputImageTexture", src);
        shader.drawWith(dst);
        // Unbinds the program so later GL calls do not run with it active.
        GLES20.glUseProgram(0);
    }

    public void setColor(int color) {
        // An exact int compare, so only a different color invalidates the cache.
        if (this.color != color) {
            this.color = color;
            if (layer != null) {
                layer.invalidateRenderCache();
            }
        }
    }

    public void setIntensity(float value) {
        // Values that MathUtils.DoubleCompare treats as equal are ignored, avoiding needless cache
        // invalidation.
        if (MathUtils.DoubleCompare.isEqual(this.intensity, value)) {
            return;
        }
        this.intensity = value;
        if (layer != null) {
            layer.invalidateRenderCache();
        }
    }

    public void setExtra(float extra) {
        if (MathUtils.DoubleCompare.isEqual(this.extra, extra)) {
            return;
        }
        this.extra = extra;
        if (layer != null) {
            layer.invalidateRenderCache();
        }
    }


}
