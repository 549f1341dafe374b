/*
 * Contract for thumbnail sources. A source is initialised with a size budget, asked for frames
 * over a time range either accurately or at key frames, and then released. Frames go into a
 * caller-supplied list and are reported through callbacks. The two nested types pair each bitmap
 * with its frame time.
 */
package app.thumb2;

import android.graphics.Bitmap;

import app.media.TextBuilder;

import java.util.List;

public interface ThumbExtractor {
    /**
     * Pairs a decoded frame with the time it came from and the time it was requested for.
     */
    final class AccurateFrameItem {
        public final Bitmap frame;
        public final long frameTime;
        public final long targetTime;
        /**
         * Supplied by the producer; this type does not derive it from the two times, and toString
         * leaves it out.
         */
        public final float distance;

        public AccurateFrameItem(Bitmap frame, long frameTime, long targetTime, float distance) {
            this.frame = frame;
            this.frameTime = frameTime;
            this.targetTime = targetTime;
            this.distance = distance;
        }

        @Override
        public String toString() {
            return TextBuilder.create("ExtractedAccurateItem{frame=").append(frame).append(", frameT=").append(frameTime).append(", forT=").append(targetTime).append('}').toString();
        }
    }

    /**
     * A key frame's bitmap and time, with a producer-supplied confidence that toString leaves out.
     */
    final class KeyFrameItem {
        public final Bitmap frame;
        public final long frameTime;
        public final float confidence;

        public KeyFrameItem(Bitmap frame, long frameTime, float confidence) {
            this.frame = frame;
            this.frameTime = frameTime;
            this.confidence = confidence;
        }

        @Override
        public String toString() {
            return TextBuilder.create("ExtractedKeyItem{frame=").append(frame).append(", frameT=").append(frameTime).append('}').toString();
        }
    }

    boolean init(int maxSize);

    /**
     * Results go into out and are reported through callback.
     */
    void extractAccurate(List<AccurateFrameItem> out, long startTime, long endTime, long minFetchDistance, int batchSize, AccurateFrameCallback callback);

    void extractKeyFrames(List<KeyFrameItem> out, long startTime, long endTime, long minFetchDistance, int batchSize, KeyFrameCallback callback);

    void release();

    /**
     * Receives accurately extracted frames; fillFromPool reports whether a slot could be filled
     * from the bitmap pool without decoding.
     */
    interface AccurateFrameCallback {
        /**
         * Lets the receiver signal that results are no longer wanted.
         */
        boolean isAbandoned();

        /**
         * Returns true when a slot for originTime was filled from the pool, so that slot needs no
         * decode.
         */
        boolean fillFromPool(long originTime, boolean reusable, long range);

        /**
         * start and count select the slice of items being reported.
         */
        void onAccurateFrames(List<AccurateFrameItem> items, int start, int count);
    }

    interface KeyFrameCallback {
        boolean isAbandoned();

        boolean loadCached(boolean exactSeek, long time);

        void onKeyFrame(KeyFrameItem item);

        void onKeyFrames(List<KeyFrameItem> items, int start, int count, boolean changed);
    }

    long getDuration();
}
