/*
 * Render target for an EGL surface. bind2 selects default framebuffer 0, the surface current on
 * the context. swapBuffers presents that surface through the EglCore display. Width and height are
 * stored as given, not queried from EGL, so they must be updated when the surface changes size.
 */
package gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import egl.EglCore;
import egl.GlUtils;

/**
 * 针对 eglSurface 的渲染目标
 */
public class SurfaceRenderTarget implements RenderTarget {
    public final EglCore eglDisplay;
    public final EGLSurface eglSurface;
    public int width;
    public int height;

    public SurfaceRenderTarget(@NonNull EglCore display, @NonNull EGLSurface surface, int width, int height) {
        eglDisplay = display;
        eglSurface = surface;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void bind2() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void swapBuffers() {
        // eglSwapBuffers returns false on failure, and that case is routed to a GL error check
        // with a tag.
        if (!EGL14.eglSwapBuffers(eglDisplay.display, eglSurface))
            GlUtils.checkGlError("DefFrameBuffer unbind swap buffer");
    }
}
