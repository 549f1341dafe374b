/*
 * Stand-in for android-gif-drawable's native decoder under Robolectric: its libpl_droidsonroids_gif.so
 * files are Android builds that can't load on this host, so GifInfoHandle's class set-up skips them and
 * the native calls the app's code reaches (GifAnimationMetaData, GifDecoder over a file) answer from
 * the file's frames (HostGif). Calls not written here keep Robolectric's default answer (0, nothing).
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowHostGifInfoHandle {
    private static final Map<Long, HostGif> open = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws Exception {
        HostGif gif;
        try {
            gif = HostGif.read(path);
        } catch (Exception e) {
            throw (Exception) ReflectionHelpers.callStaticMethod(Class.forName("pl.droidsonroids.gif.GifIOException"),
                    "fromCode", ClassParameter.from(int.class, 101)); // GifError.OPEN_FAILED
        }
        long handle = handles.incrementAndGet();
        open.put(handle, gif);
        return handle;
    }

    @Implementation
    protected static void free(long handle) {
        open.remove(handle);
    }

    @Implementation
    protected static int getWidth(long handle) {
        return open.get(handle).width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return open.get(handle).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return open.get(handle).frames.size();
    }

    @Implementation
    protected static int getDuration(long handle) {
        return open.get(handle).durationMs();
    }

    @Implementation
    protected static int getFrameDuration(long handle, int index) {
        return open.get(handle).delaysMs.get(index);
    }

    @Implementation
    protected static void seekToFrame(long handle, int index, Bitmap buffer) {
        open.get(handle).draw(index, buffer);
    }
}
