/*
 * Part of the stand-in for the device's video encoder under Robolectric (see
 * ShadowHostMediaCodec): keeps the presentation time set for a surface, which ShadowHostEGL14
 * gives the frame on the next eglSwapBuffers.
 */
package host;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLExt.class)
public class ShadowHostEGLExt {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
        ShadowHostEGL14.presentationTimesNs.put(surface, timeNs);
        return true;
    }
}
