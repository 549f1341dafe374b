/*
 * Draws a SurfaceTexture-backed texture as a quad over the target. Each render clears the Surface
 * to transparent with a software canvas, latches it with updateTexImage and samples it through the
 * SurfaceTexture's transform, with optional flips and opacity. The buffer size follows the target
 * size, and onInitialize releases the surface and resets the tracked size.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import gl.RenderTarget;

import matrix.MatrixStack;

import egl.GlUtils;

import pipeline.RenderContext;

public class SurfaceTextureRenderer extends SurfaceEffect {

    public final MatrixStack texMatrix = new MatrixStack();

    public int width, height;

    @Override
    public void render(@NonNull RenderContext c, @NonNull RenderTarget rt, boolean flipH, boolean flipV, float opacity) {
        if (!initSurface()) {
            rt.bind2();
            GlUtils.clear(0);
            rt.swapBuffers();
            return;
        }
        // Resizes the surface buffer only when the target size changes; the 0x0 size set by
        // onInitialize forces a resize next time.
        if (this.width != rt.getWidth() || this.height != rt.getHeight()) {
            this.width = rt.getWidth();
            this.height = rt.getHeight();

            surfaceTexture.setDefaultBufferSize(this.width, this.height);
        }

        Canvas canvas = surface.lockCanvas(null);
        try {
            // Only clearing happens here, so each frame posts a fully transparent buffer.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } finally {
            surface.unlockCanvasAndPost(canvas);
            surfaceTexture.updateTexImage();
            texMatrix.setFromSurfaceTexture(surfaceTexture);
        }

        filter.ensureProgram();
        GLES20.glUseProgram(filter.program);
        filter.setViewport(0, 0, rt.getWidth(), rt.getHeight());
        filter.textureMatrixBuffer.setIdentity();
        // Applies the SurfaceTexture's transform so sampling matches the posted buffer.
        filter.textureMatrixBuffer.multiply(texMatrix);

        filter.vertexMatrixBuffer.setIdentity();
        // Flips the output quad, not the texture coordinates.
        if (flipH) {
            //横向翻转
            filter.vertexMatrixBuffer.flipX();
        }
        if (flipV) {
            //纵向翻转
            filter.vertexMatrixBuffer.flipY();
        }
        filter.opacity = opacity;
        filter.bindTexture("inputImageTexture", this.texture);

        filter.drawWith(rt);
        GLES20.glUseProgram(0);
    }

    @Override
    public void setMaxSize(int texSize) {
    }

    @Override
    public void onInitialize(@NonNull RenderContext c) {
        releaseSurface();
        width = 0;
        height = 0;
    }
}
