/*
 * Thumbnail source for GIFs read from a file or an asset. init opens a GIF decoder, builds a table
 * of frame start times in milliseconds, allocates one full-size frame buffer, and sets a scale
 * matrix that shrinks that buffer to a thumbnail for the requested area. Time queries arrive in
 * microseconds; toFrameIndex turns them into milliseconds, which are then binary-searched in the
 * start-time table. decodeFrame seeks the decoder into the shared buffer and draws it scaled into
 * a new RGB_565 bitmap. release frees the decoder and the buffer, and leaves frameTimes null until
 * init succeeds again.
 */
package app.thumb2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import bitmap.BitmapUtils;
import app.geometry.Size2;
import math.MathUtils;
import app.util.ApiConfig;

import java.io.IOException;
import java.util.Arrays;

public class GifThumbExtractor extends BaseFrameThumbFetcher {

    public final String path;
    /**
     * A value of 0 reads a file path and 1 reads an asset; any other value makes init return
     * false.
     */
    public final int decodeMode;
    public pl.droidsonroids.gif.GifDecoder gifDecoder;
    public int frameCount = -1;
    public int[] frameTimes;//单位毫秒
    public int durationSeconds;
    /**
     * Full decoded frame size; thumbWidth and thumbHeight hold the scaled target size.
     */
    public int thumbDecodeWidth, thumbDecodeHeight;
    /**
     * Shared buffer that every decodeFrame overwrites.
     */
    public Bitmap frameBitmap;
    public int thumbWidth, thumbHeight;
    public final Matrix scaleMatrix = new Matrix();

    public GifThumbExtractor(String path, int decodeMode) {
        this.decodeMode = decodeMode;
        this.path = path;
    }

    @Override
    public boolean init(int thumbArea) {
        if (thumbArea <= 0) {
            Log.e(tag, "init: thumbArea->" + thumbArea);
            return false;
        }

        int[] decodeSize;
        try {
            decodeSize = BitmapUtils.decodeSize(this.path, decodeMode);
        } catch (IOException e) {
            Log.e(tag, "init: decodeSize failed. ", e);
            return false;
        }

        pl.droidsonroids.gif.GifOptions option = new pl.droidsonroids.gif.GifOptions();

        int originArea = decodeSize[0] * decodeSize[1];
        if (originArea > thumbArea) {
            double sampleSize = Math.ceil(originArea * 1.0 / thumbArea);
            double sqrt = Math.sqrt(sampleSize);
        }
        // Sample size 1 decodes frames at the GIF's full size.
        option.setInSampleSize(1);

        // 0: file path, 1: assets
        pl.droidsonroids.gif.InputSource decoderInput;
        if (decodeMode == 0) {
            decoderInput = new pl.droidsonroids.gif.InputSource.FileSource(this.path);
        } else if (decodeMode == 1) {
            decoderInput = new pl.droidsonroids.gif.InputSource.AssetSource(ApiConfig.context.getAssets(), path);
        } else {
            return false;
        }

        try {
            gifDecoder = new pl.droidsonroids.gif.GifDecoder(decoderInput, option);

            frameCount = gifDecoder.getNumberOfFrames();

            frameTimes = new int[frameCount];

            // Each entry is the previous one plus getFrameDuration(i − 1), and index 0 stays 0. The array stays
            // ascending, as binarySearch requires, only while those values are non-negative.
            for (int i = 1; i < frameCount; i++) {
                frameTimes[i] = gifDecoder.getFrameDuration(i - 1) + frameTimes[i - 1];
            }

            thumbDecodeWidth = gifDecoder.getWidth();
            thumbDecodeHeight = gifDecoder.getHeight();
            durationSeconds = gifDecoder.getDuration();

            frameBitmap = Bitmap.createBitmap(thumbDecodeWidth, thumbDecodeHeight, Bitmap.Config.ARGB_8888);

            // fitSize derives the target from the area budget and the GIF's aspect ratio. The
            // target width alone sets a uniform scale; for example, a 400-wide GIF with a 200-wide
            // target scales both axes by 0.5.
            Size2 targetSize = MathUtils.fitSize(thumbArea, thumbDecodeWidth * 1f / thumbDecodeHeight);
            thumbWidth = targetSize.width;
            thumbHeight = targetSize.height;

            scaleMatrix.reset();
            float scaleRatio = 1f * thumbWidth / thumbDecodeWidth;
            scaleMatrix.setScale(scaleRatio, scaleRatio);

            return true;
        } catch (IOException e) {
            Log.e(tag, "init: ", e);
            // Frees whatever was allocated before the failure.
            release();
            return false;
        }
    }

    @Override
    public long getDuration() {
        return durationSeconds * 1000;
    }

    @Override
    public long findKeyFrame(long frameT) {
        // Finds the frame that starts at or before the requested time and returns its start in
        // microseconds. Example with frames at 0, 100 and 200 ms: frameT 150000 gives index 1, and
        // the result is 100000.
        return frameTimes[findFrameIndex(toFrameIndex(frameT))] * 1000;
    }

    @Override
    public long findFirstKeyFrame(long frameT) {
        // frameTimes[0] is never written by the loop in init, so this returns 0.
        return frameTimes[0] * 1000;
    }

    @Override
    public Bitmap decodeFrame(long frameT) {
        // Uses the same lookup as findKeyFrame, so every GIF frame can be seeked directly.
        int index = findFrameIndex(toFrameIndex(frameT));
        System.currentTimeMillis();
        // The frame lands in the shared full-size buffer and is then copied scaled into a fresh
        // bitmap. Because of the copy, the returned bitmap is unaffected by later calls.
        gifDecoder.seekToFrame(index, frameBitmap);
        Bitmap result = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(frameBitmap, scaleMatrix, null);
        // Marks the RGB_565 result as opaque.
        result.setHasAlpha(false);

        return result;
    }

    @Override
    public long getDuration2() {
        return frameTimes[0] * 1000;
    }

    @Override
    public boolean isKeyFrame(long frameT) {
        // True only at or past the last frame's start time.
        return frameT >= frameTimes[frameTimes.length - 1] * 1000;
    }

    @Override
    public boolean isAtEnd(long time) {
        return toFrameIndex(time) >= frameTimes[0];
    }

    @Override
    public float getRotation(long frameT) {
        return 0;
    }

    @Override
    public long prevKeyFrame(long frameT) {
        // An exact match moves to the following entry; a miss takes the insertion point, which is
        // the first later start. Both results clamp to the last frame. Example with frames at 0,
        // 100 and 200 ms: 100000 gives 200000, and 150000 gives 200000.
        int index = Arrays.binarySearch(frameTimes, toFrameIndex(frameT));

        if (index >= 0) {
            index = Math.min(index + 1, frameCount - 1);
        } else {
            index = Math.min((-index - 1), frameCount - 1);
        }

        return frameTimes[index] * 1000;
    }

    @Override
    public long nextKeyFrame(long frameT) {
        // frameTimes[0] stays 0, so this always returns 0.
        return frameTimes[0] * 1000;
    }

    /**
     * Returns the index of the last frame that starts at or before targetT, clamped to 0. Example
     * with times 0, 100 and 200: target 250 makes binarySearch return −4, and −(−4) − 1 − 1 = 2.
     */
    public final int findFrameIndex(int targetT) {
        int index = Arrays.binarySearch(frameTimes, targetT);

        if (index < 0) {
            index = Math.max(0, -index - 1 - 1/* -1的原因是相交区间取左区间的索引 */);
        }

        return index;
    }

    public final int toFrameIndex(long frameT) {
        // Divides microseconds by 1000, truncating, to match the millisecond table. The int cast
        // limits the result to about 24.8 days.
        return (int) (frameT / 1000);
    }

    @Override
    public void release() {
        if (gifDecoder != null) {
            gifDecoder.recycle();

            gifDecoder = null;
        }
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        // −1 marks the source as uninitialised, the same as the field's starting value.
        frameCount = -1;
        frameTimes = null;
    }
}
