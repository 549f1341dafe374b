/*
 * Supplies the size, timing, frame count, id and per-index bitmap decoding of a frame sequence.
 */
package video.frame;

import android.graphics.Bitmap;

public interface FrameSource {
    int srcW();

    int srcH();

    double frameRate();

    int timeUs2FrameIdx(long timeUs);

    int frameCnt();

    long durationUs();

    String id();

    Bitmap decodeFrame(int frameIdx);
}
