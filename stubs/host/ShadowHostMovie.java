/*
 * Stand-in for the device's GIF Movie decoder under Robolectric, whose natives decode nothing
 * (Movie.decodeFile gives null): a stream decodes to the GIF's frames (HostGif); setTime picks the
 * frame shown at that time (past the end, the last) and draw draws it on the canvas.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;

@Implements(Movie.class)
public class ShadowHostMovie {
    private HostGif gif;
    private Bitmap frame;
    private int frameIndex = -1;
    private int timeMs;

    @Implementation
    protected static Movie nativeDecodeStream(InputStream stream) {
        HostGif gif;
        try {
            gif = HostGif.read(stream);
        } catch (Exception e) {
            return null;
        }
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowHostMovie shadow = Shadow.extract(movie);
        shadow.gif = gif;
        shadow.frame = Bitmap.createBitmap(gif.width, gif.height, Bitmap.Config.ARGB_8888);
        return movie;
    }

    @Implementation
    protected synchronized boolean setTime(int timeMs) {
        boolean changed = this.timeMs != timeMs;
        this.timeMs = timeMs;
        return changed;
    }

    @Implementation
    protected synchronized void draw(Canvas canvas, float x, float y) {
        int index = gif.frameAt(timeMs);
        if (index != frameIndex) {
            gif.draw(index, frame);
            frameIndex = index;
        }
        canvas.drawBitmap(frame, x, y, null);
    }
}
