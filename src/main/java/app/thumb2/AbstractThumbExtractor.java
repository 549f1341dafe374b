/*
 * Base for still-image thumbnail sources that appear as a one-frame stream. Every key-frame query
 * answers 0, and decodeFrame builds a bitmap only for time 0. init stores maxSize and builds one
 * test bitmap to check that the source decodes. release resets maxSize, which allows init to be
 * called again.
 */
package app.thumb2;

import android.graphics.Bitmap;
import android.util.Log;

import bitmap.BitmapUtils;

public abstract class AbstractThumbExtractor extends BaseFrameThumbFetcher {

    public int maxSize = -1;

    @Override
    public final boolean init(int maxSize) {
        // A positive maxSize marks the source as initialised, so a second init without release
        // throws.
        if (this.maxSize > 0) throw new IllegalStateException("has initialized before.");
        if (maxSize <= 0) return false;
        this.maxSize = maxSize;
        Bitmap testBitmap = createBitmap();
        boolean result = testBitmap != null;
        // The test bitmap only proves the source decodes, so it is recycled straight away.
        if (testBitmap != null) BitmapUtils.recycleBitmap(testBitmap);
        return result;
    }

    @Override
    public final Bitmap decodeFrame(long time) {
        // Only time 0 exists. Any other time is logged and yields null.
        if (time != 0) {
            Log.e(tag, "extractFrame: fakeS->0 frameT->" + time);
            return null;
        }

        return createBitmap();
    }

    public abstract Bitmap createBitmap();

    @Override
    public final void release() {
        maxSize = -1;
    }

    @Override
    public long getDuration() {
        // Long.MAX_VALUE lets the single image cover any requested time.
        return Long.MAX_VALUE;
    }

    @Override
    public final long findKeyFrame(long frameT) {
        return 0;
    }

    @Override
    public final long findFirstKeyFrame(long frameT) {
        return 0;
    }

    @Override
    public final long getDuration2() {
        return 0;
    }

    @Override
    public final boolean isKeyFrame(long frameT) {
        return frameT >= 0;
    }

    @Override
    public final boolean isAtEnd(long time) {
        return time >= 0;
    }

    @Override
    public final long prevKeyFrame(long frameT) {
        return 0;
    }

    @Override
    public final long nextKeyFrame(long frameT) {
        return 0;
    }
}
