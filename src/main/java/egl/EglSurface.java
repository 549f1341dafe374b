package egl;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on an android Surface, made with an EglCore: draw after makeCurrent,
 * show with swapBuffers, and release when done (the Surface too when asked to).
 */
public class EglSurface {
    public final EglCore core;
    public final Surface surface;
    public final boolean releaseSurface;
    public EGLSurface eglSurface;

    public EglSurface(EglCore core, Surface surface, boolean releaseSurface) {
        this.core = core;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = core.createWindowSurface(surface);
    }

    public void makeCurrent() {
        core.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return core.swapBuffers(eglSurface);
    }

    public void release() {
        core.releaseSurface(eglSurface);
        eglSurface = android.opengl.EGL14.EGL_NO_SURFACE;
        if (releaseSurface && surface != null) {
            surface.release();
        }
    }
}
