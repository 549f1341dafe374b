/*
 * Part of the stand-in for the device's video encoder under Robolectric (see
 * ShadowHostMediaCodec). Robolectric's ShadowEGL14 keeps nothing of a window surface; this one
 * remembers the Surface each window EGLSurface draws to, so that eglSwapBuffers on an encoder's
 * input surface hands that encoder the frame, at the time set by eglPresentationTimeANDROID
 * (ShadowHostEGLExt; without one, the current time, as on a device).
 */
package host;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

@Implements(EGL14.class)
public class ShadowHostEGL14 extends ShadowEGL14 {
    /** Robolectric's EGLSurfaces all share one handle, so they are told apart by identity. */
    static final Map<EGLSurface, Object> windows = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Map<EGLSurface, Long> presentationTimesNs = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win, int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, win, attribs, offset);
        windows.put(surface, win);
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object win = windows.get(surface);
        if (win instanceof Surface) {
            Long timeNs = presentationTimesNs.get(surface);
            ShadowHostMediaCodec.frameDrawn((Surface) win, (timeNs != null ? timeNs : System.nanoTime()) / 1000L);
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        windows.remove(surface);
        presentationTimesNs.remove(surface);
        return true;
    }
}
