/*
 * Reads the properties of one video through two platform readers opened on the same source. A
 * MediaMetadataRetriever stays open for width, height, rotation and duration. A MediaExtractor is
 * opened only long enough to copy the first video track's MediaFormat, which then answers frame
 * rate and display size. One setDataSource method must run before the getters, and release frees
 * the retriever.
 */
package com.prinevio.videoeditor.qvs.videoextractor;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Reads a video's properties: width, height, rotation and duration from MediaMetadataRetriever,
 * frame rate and display size from the video track's MediaFormat. Keys of extractMetadata:
 * "video_width", "video_height", "rotate", "framerate".
 */
public class VideoExtractor {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Stays null until a setDataSource call finds a video track.
     */
    private MediaFormat videoFormat;

    public void setDataSourcePath(String path) throws IOException {
        retriever.setDataSource(path);
        // If the retriever throws, no extractor is made and videoFormat is left as it was.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            readVideoFormat(extractor);
        } finally {
            // The extractor is freed even when reading the tracks throws; only the copied
            // MediaFormat is kept.
            extractor.release();
        }
    }

    public void setDataSourceUri(Context context, Uri uri) throws IOException {
        retriever.setDataSource(context, uri);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            readVideoFormat(extractor);
        } finally {
            extractor.release();
        }
    }

    public void setDataSourceFd(FileDescriptor fd) throws IOException {
        retriever.setDataSource(fd);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(fd);
            readVideoFormat(extractor);
        } finally {
            extractor.release();
        }
    }

    private void readVideoFormat(MediaExtractor extractor) {
        // Takes the first track whose mime type starts with "video/". Without one, frame rate and
        // display size come back null.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                videoFormat = format;
                return;
            }
        }
    }

    public String extractMetadata(String key) {
        switch (key) {
            case "video_width":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case "video_height":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case "rotate":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case "framerate":
                // The rate may be stored as an integer or a float; getInteger throws
                // ClassCastException for a float, so it is read again as one. Example: 30 gives
                // "30", 29.97 gives "29.97".
                if (videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    try {
                        return String.valueOf(videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
                    } catch (ClassCastException e) {
                        return String.valueOf(videoFormat.getFloat(MediaFormat.KEY_FRAME_RATE));
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /** Display width and height when the track gives them (non-square pixels), else null. */
    public int[] getDisplayAspectRatio() {
        if (videoFormat != null && videoFormat.containsKey("display-width") && videoFormat.containsKey("display-height")) {
            // Returns the two display dimensions as a pair, not a reduced ratio.
            return new int[]{videoFormat.getInteger("display-width"), videoFormat.getInteger("display-height")};
        }
        return null;
    }

    public long getDurationUs() {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Milliseconds to microseconds, e.g. "12345" gives 12,345,000; missing metadata gives 0.
        return duration == null ? 0 : Long.parseLong(duration) * 1000L;
    }

    public void release() {
        try {
            // The IOException declared by release is swallowed; the extractor needs no release
            // here, since it was freed when the data source was set.
            retriever.release();
        } catch (IOException ignored) {
        }
    }
}
