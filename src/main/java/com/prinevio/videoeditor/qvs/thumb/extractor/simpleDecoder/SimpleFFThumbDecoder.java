/*
 * Produces thumbnail bitmaps for one video file through a MediaMetadataRetriever. init must
 * succeed first: it reads size, rotation, duration and frame interval into mediaInfo and works out
 * the thumb size. seekTo or seekKeyFrame then stores a position and mode, and getFrameBitmap
 * decodes that stored position. Positions come from the metadata alone: they are snapped to a
 * frame grid or a one-second key grid, not found by asking the file. release drops the retriever
 * and clears initialized, after which init can open the file again.
 */
package com.prinevio.videoeditor.qvs.thumb.extractor.simpleDecoder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import z7.ThumbDecoder;

/**
 * Decodes thumbnail frames of a video file with MediaMetadataRetriever. Times are microseconds.
 * seekTo positions the decoder (mode 0: the exact frame; any other mode: the first key frame at or
 * after the time, or the last frame when no key frame follows, so that the fetcher's loops move on)
 * and returns the time of the frame that getFrameBitmap then decodes, scaled to the thumb area.
 */
public class SimpleFFThumbDecoder implements ThumbDecoder {
    public static final String TAG = "SimpleFFThumbDecoder";
    /**
     * Used when the file states no frame rate.
     */
    public static final long DEFAULT_FRAME_INTERVAL_US = 33_333L;
    /**
     * Assumed key frame spacing when the container does not say.
     */
    public static final long KEY_FRAME_INTERVAL_US = 1_000_000L;

    public static final class MediaInfo {
        public int width;
        public int height;
        public float rotDegree;
        public long durationUs;
        public long frameIntervalUs = DEFAULT_FRAME_INTERVAL_US;
    }

    public final String path;
    public final MediaInfo mediaInfo = new MediaInfo();
    public MediaMetadataRetriever retriever;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public int targetWidth;
    public int targetHeight;
    public long currentFrameTime;
    public int currentMode;
    public boolean initialized;

    public SimpleFFThumbDecoder(String path) {
        this.path = path;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens the file; thumbs get about thumbArea pixels.
     */
    public boolean init(int thumbArea, Bitmap.Config config) {
        // A repeated call returns at once, so the thumbArea and config of later calls are ignored.
        if (initialized) {
            return true;
        }
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            mediaInfo.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mediaInfo.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Missing or non-numeric values become 0 through parseInt; a zero width or height is
            // lifted to 1 below.
            mediaInfo.rotDegree = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            mediaInfo.durationUs = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            String rate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            if (rate != null) {
                float fps = Float.parseFloat(rate);
                if (fps > 0) {
                    // Only a positive rate replaces the default; a NumberFormatException from
                    // parseFloat is caught below as a RuntimeException.
                    mediaInfo.frameIntervalUs = (long) (1_000_000 / fps);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "init: " + path, e);
            // On failure the partly opened retriever is freed and initialized stays false.
            release();
            return false;
        }
        // A null config keeps the current one, which starts as ARGB_8888.
        if (config != null) {
            this.config = config;
        }
        int w = Math.max(1, mediaInfo.width), h = Math.max(1, mediaInfo.height);
        // A rotation of 90 or 270 (or -90) swaps width and height so the thumb has the displayed
        // orientation.
        if (Math.round(mediaInfo.rotDegree) % 180 != 0) {
            int tmp = w;
            w = h;
            h = tmp;
        }
        // The scale gives about thumbArea pixels and never enlarges. Example: 1920x1080 with
        // thumbArea 40000 gives sqrt(40000/2073600) = 0.1389, so 267x150.
        double scale = Math.min(1.0, Math.sqrt(Math.max(1, thumbArea) / (double) (w * h)));
        targetWidth = Math.max(1, (int) Math.round(w * scale));
        targetHeight = Math.max(1, (int) Math.round(h * scale));
        initialized = true;
        return true;
    }

    public long getDuration() {
        return mediaInfo.durationUs;
    }

    public long seekTo(long timeUs, int mode) {
        // Latest allowed position is one frame before the end. Example: 10 s with 33,333 µs frames
        // gives 9,966,667.
        long last = Math.max(0, mediaInfo.durationUs - mediaInfo.frameIntervalUs);
        long t = Math.max(0, Math.min(timeUs, last));
        if (mode != 0) {
            // Rounds up to the next whole second, capped at last. Example: 2,300,000 becomes
            // 3,000,000; 9,500,000 becomes 10,000,000 and is then capped to 9,966,667.
            t = Math.min(last, (t + KEY_FRAME_INTERVAL_US - 1) / KEY_FRAME_INTERVAL_US * KEY_FRAME_INTERVAL_US);
        } else {
            // Rounds down to a frame boundary. Example: 2,300,000 / 33,333 = 69 frames, giving
            // 2,299,977.
            t = t / mediaInfo.frameIntervalUs * mediaInfo.frameIntervalUs;
        }
        currentFrameTime = t;
        currentMode = mode;
        return t;
    }

    public long seekKeyFrame(long timeUs) {
        // Any non-zero mode takes the key frame path.
        return seekTo(timeUs, 2);
    }

    public long getCurrentFrameTime() {
        return currentFrameTime;
    }

    public long getLastKeyFrameTime() {
        long last = Math.max(0, mediaInfo.durationUs - mediaInfo.frameIntervalUs);
        // Rounds last down to a whole second, e.g. 9,966,667 to 9,000,000.
        return last / KEY_FRAME_INTERVAL_US * KEY_FRAME_INTERVAL_US;
    }

    public boolean isLastFrame() {
        // True at the last position: 9,966,667 + 33,333 reaches the 10,000,000 duration.
        return currentFrameTime + mediaInfo.frameIntervalUs >= mediaInfo.durationUs;
    }

    /**
     * The frame at the current position, scaled to the thumb size; null when it cannot be decoded.
     */
    public Bitmap getFrameBitmap() {
        if (!initialized) {
            return null;
        }
        // The exact mode asks for the closest frame of any kind; other modes ask for the closest
        // sync frame.
        int option = currentMode == 0 ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
        Bitmap frame;
        try {
            frame = retriever.getFrameAtTime(currentFrameTime, option);
        } catch (RuntimeException e) {
            Log.e(TAG, "getFrameBitmap: ", e);
            return null;
        }
        if (frame == null) {
            return null;
        }
        // The retriever's bitmap is handed back unchanged when it already has the target size and
        // config.
        if (frame.getWidth() == targetWidth && frame.getHeight() == targetHeight && frame.getConfig() == config) {
            return frame;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, true);
        if (scaled.getConfig() != config) {
            Bitmap converted = scaled.copy(config, false);
            if (converted != null) {
                // createScaledBitmap may return frame itself, so the intermediate is recycled only
                // when it is a new bitmap. If copy returns null, the scaled bitmap is kept in its
                // own config.
                if (scaled != frame) {
                    scaled.recycle();
                }
                scaled = converted;
            }
        }
        // The source bitmap is recycled only when a different bitmap is returned.
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    @Override
    public void release() {
        // Cleared first so getFrameBitmap returns null from now on.
        initialized = false;
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "release: ", e);
            }
            retriever = null;
        }
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
