/*
 * Part of the stand-in for the device's video decoder under Robolectric (see ShadowHostMediaCodec).
 * Robolectric's SurfaceTexture never hears of a frame. Here a frame a decoder renders to the
 * texture's Surface is queued with its presentation time and the texture's OnFrameAvailableListener
 * is told, on the listener's looper, as on a device; updateTexImage latches the oldest queued frame
 * and getTimestamp gives its time (ns). The pixels are not carried: the texture keeps what GL drew.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.graphics.SurfaceTexture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

@Implements(SurfaceTexture.class)
public class ShadowHostSurfaceTexture extends ShadowSurfaceTexture {
    private final ArrayDeque<Long> queuedTimesNs = new ArrayDeque<>();
    private long timestampNs;

    /** A frame for timeNs was rendered to texture's Surface. */
    static void frameQueued(SurfaceTexture texture, long timeNs) {
        ShadowHostSurfaceTexture shadow = Shadow.extract(texture);
        synchronized (shadow.queuedTimesNs) {
            shadow.queuedTimesNs.add(timeNs);
        }
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
    }

    @Implementation
    protected void updateTexImage() {
        synchronized (queuedTimesNs) {
            if (!queuedTimesNs.isEmpty()) {
                timestampNs = queuedTimesNs.poll();
            }
        }
    }

    @Implementation
    protected long getTimestamp() {
        return timestampNs;
    }
}
