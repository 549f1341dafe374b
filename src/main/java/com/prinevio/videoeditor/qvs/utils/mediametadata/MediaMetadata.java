/*
 * Probes a media item once, in the constructor, for its size, rotation, duration, frame rate and
 * audio flag, and keeps the results in public fields tagged with short serialization keys. The
 * constructor switches on the media type. Video is read through VideoExtractor, falling back to
 * MediaExtractor if that throws, and then MediaMetadataRetriever supplies the audio flag. Audio
 * uses the retriever, with a MediaPlayer fallback for duration, and images and GIFs go through
 * BitmapUtils. Any failure is stored in exception rather than thrown, while the gathered values
 * are still copied into the fields, so callers check isOk before trusting them. Identity rests on
 * filePath and fileFrom alone.
 */
package com.prinevio.videoeditor.qvs.utils.mediametadata;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.videoextractor.VideoExtractor;

import app.media2.MediaType;

import app.util.ApiConfig;
import app.util.ContentUriUtils;

import serialization.Exported;
import serialization.FieldKey;

import util.StringUtils;

import bitmap.BitmapUtils;

import java.io.InputStream;
import java.util.Arrays;

import pl.droidsonroids.gif.GifAnimationMetaData;

public final class MediaMetadata {

    private static final String TAG = "MediaMetadata";

    @Exported
    public Exception exception;
    @FieldKey("u")
    public MediaType mediaType;
    @FieldKey("c")
    public String filePath;
    @FieldKey("z")
    public String absPath;
    @FieldKey("v")
    public int fileFrom;
    @FieldKey("a")
    public int w;
    @FieldKey("b")
    public int h;
    @FieldKey("d")
    public float aspect;
    @FieldKey("p")
    public float rotDegree;
    @FieldKey("f")
    public long beginS;
    @FieldKey("i")
    public long durationUs;
    @FieldKey("h")
    public double frameRate;
    @FieldKey("k")
    public long frameIntervalUs;
    @FieldKey("l")
    public boolean hasAudio;

    /**
     * Probes nothing and leaves every field at its Java default; only the other constructors and
     * create fill in metadata.
     */
    public MediaMetadata() {
    }

    /**
     * Same as the three-argument constructor, so fileFrom is 0 and the path is treated as a file
     * path or content URI.
     */
    public static MediaMetadata create(MediaType mediaType, String filePath, String absPath) {
        return new MediaMetadata(mediaType, filePath, absPath);
    }

    public MediaMetadata(MediaType mediaType, String filePath, String absPath) {
        this(mediaType, filePath, absPath, 0);
    }

    /**
     * Does all the probing synchronously, opening files, assets or content URIs through
     * ApiConfig.context, so that context must be set before any instance is built this way.
     */
    public MediaMetadata(MediaType mediaType, String filePath, String absPath, int fileFrom) {
        this.mediaType = mediaType;
        this.filePath = filePath;
        this.absPath = absPath;
        this.fileFrom = fileFrom;
        // Results go into locals first so that the finally block can assign every field exactly
        // once, whether probing succeeded, failed midway or never started.
        int tmpWidth = 0, tmpHeight = 0;
        boolean tmpHasAudio = false;
        float tmpRotDegree = 0f;
        float tmpAspect = 0f;
        long tmpDurationUs = 0L;
        double tmpFrameRate = 0.0;
        long tmpFrameIntervalUs = 0L;
        try {
            // The default branch throws UnsupportedMediaTypeException, which the outer catch
            // stores in exception, leaving all probed fields at zero.
            switch (mediaType) {
                default:
                    throw new UnsupportedMediaTypeException(mediaType);
                case VIDEO: {
                    VideoExtractor vxt;
                    // Video accepts only fileFrom 0 (path or content URI) and 1 (asset); any other
                    // value throws, and the outer catch records that in exception.
                    if ((fileFrom == 0)
                            || (fileFrom == 1)) {
                    } else {
                        throw new RuntimeException("TODO " + fileFrom);
                    }
                    vxt = new VideoExtractor();
                    // Assumed frame rate when none is reported
                    tmpFrameRate = 30.0;
                    // Declared outside the try so the finally block can close the asset descriptor
                    // after the extractor has been released.
                    AssetFileDescriptor vxtAfd = null;
                    try {
                        if (fileFrom == 1) {
                            vxtAfd = ApiConfig.context.getAssets().openFd(filePath);
                            vxt.setDataSourceFd(vxtAfd.getFileDescriptor());
                        } else {
                            if (ContentUriUtils.isContentUri(filePath)) {
                                vxt.setDataSourceUri(ApiConfig.context, Uri.parse(filePath));
                            } else {
                                vxt.setDataSourcePath(filePath);
                            }
                        }
                        // The display aspect ratio corrects the stored size by keeping one side
                        // and rescaling the other: a 1440x1080 frame with ratio {16, 9} gives
                        // scale 1.777…, and since 16 >= 9 the width becomes (int)(1080 * 1.777…) =
                        // 1920.
                        int[] size = vxt.getDisplayAspectRatio();
                        // Integer.parseInt throws NumberFormatException when the key is missing
                        // (null), which sends control to the MediaExtractor fallback below.
                        tmpWidth = Integer.parseInt(vxt.extractMetadata("video_width"));
                        tmpHeight = Integer.parseInt(vxt.extractMetadata("video_height"));
                        if (!(size == null || size[0] == 0 || size[1] == 0)) {
                            float scale = size[0] * 1.0f / size[1];
                            if (size[0] < size[1]) {
                                tmpHeight = (int) (tmpWidth / scale);
                            } else {
                                tmpWidth = (int) (tmpHeight * scale);
                            }
                        }
                        // Float division never throws: a zero height yields Infinity, or NaN when
                        // both sides are zero.
                        tmpAspect = tmpWidth * 1.0f / tmpHeight;
                        String tmps = vxt.extractMetadata("rotate");
                        if (!TextUtils.isEmpty(tmps)) {
                            tmpRotDegree = Float.parseFloat(tmps);
                        }
                        tmpDurationUs = vxt.getDurationUs();
                        tmps = vxt.extractMetadata("framerate");
                        if (!TextUtils.isEmpty(tmps)) {
                            // A missing or empty framerate entry keeps the assumed 30.0.
                            tmpFrameRate = Double.parseDouble(tmps);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "MediaMetadata: ", e);
                        MediaExtractor mex = null;
                        try {
                            mex = new MediaExtractor();
                            if (fileFrom == 1) {
                                AssetFileDescriptor afd
                                        = ApiConfig.context.getAssets().openFd(filePath);
                                try {
                                    // An asset descriptor points into the containing package file,
                                    // so the start offset and length are needed to read only this
                                    // asset.
                                    mex.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                            afd.getLength());
                                } finally {
                                    afd.close();
                                }
                            } else {
                                if (ContentUriUtils.isContentUri(filePath)) {
                                    ParcelFileDescriptor pfd = ApiConfig.context.getContentResolver()
                                            .openFileDescriptor(Uri.parse(filePath), "r");
                                    // A null descriptor leaves the extractor without a source; the
                                    // track lookup that follows then ends in an exception.
                                    if (pfd != null) {
                                        try {
                                            mex.setDataSource(pfd.getFileDescriptor());
                                        } finally {
                                            pfd.close();
                                        }
                                    }
                                } else {
                                    mex.setDataSource(filePath);
                                }
                            }
                            // Takes the first track whose MIME type starts with "video", so
                            // audio-only files fail here with the exception below.
                            int trackIndex = getDefaultTrackIndex(mex);
                            if (trackIndex < 0) {
                                throw new Exception("No track found for video");
                            }
                            mex.selectTrack(trackIndex);
                            MediaFormat format = mex.getTrackFormat(trackIndex);
                            tmpWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                            tmpHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                            tmpAspect = tmpWidth * 1.0f / tmpHeight;
                            // KEY_ROTATION is read only on API level 23 (M) and above; older
                            // devices keep rotation 0 or the value from the first attempt.
                            if (format.containsKey(MediaFormat.KEY_ROTATION)
                                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                tmpRotDegree = format.getInteger(MediaFormat.KEY_ROTATION);
                            }
                            tmpDurationUs = format.getLong(MediaFormat.KEY_DURATION);
                            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                tmpFrameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                            }
                        } catch (Exception fallbackError) {
                            // Resetting the rate before rethrowing means the stored frameRate is
                            // 0; because the rethrow skips the interval computation,
                            // frameIntervalUs also stays 0 and the error ends up in exception.
                            tmpFrameRate = 0.0;
                            throw fallbackError;
                        } finally {
                            if (mex != null) {
                                mex.release();
                            }
                        }
                    } finally {
                        // Runs on both paths, so the VideoExtractor and its asset descriptor are
                        // freed whether the first attempt or the fallback produced the values.
                        vxt.release();
                        if (vxtAfd != null) {
                            vxtAfd.close();
                        }
                    }
                    // Reached only when one of the two attempts succeeded; this separate retriever
                    // is opened just to read the audio flag, and a failure here still lets the
                    // already-probed size and duration reach the fields.
                    MediaMetadataRetriever mmr = null;
                    try {
                        mmr = new MediaMetadataRetriever();
                        if (fileFrom == 1) {
                            AssetFileDescriptor afd = ApiConfig.context.getAssets().openFd(filePath);
                            try {
                                mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset()
                                        , afd.getLength());
                            } finally {
                                afd.close();
                            }
                        } else {
                            if (ContentUriUtils.isContentUri(filePath)) {
                                ParcelFileDescriptor pfd = ApiConfig.context.getContentResolver()
                                        .openFileDescriptor(Uri.parse(filePath), "r");
                                if (pfd != null) {
                                    try {
                                        mmr.setDataSource(pfd.getFileDescriptor());
                                    } finally {
                                        pfd.close();
                                    }
                                }
                            } else {
                                mmr.setDataSource(filePath);
                            }
                        }
                        // equalsIgnoreCase returns false for a null argument, so a missing key
                        // counts as no audio.
                        tmpHasAudio = "yes".equalsIgnoreCase(mmr.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                    } finally {
                        if (mmr != null) {
                            mmr.release();
                        }
                    }
                    break;
                }
                // The audio branch never looks at fileFrom and always treats filePath as a path or
                // content URI. Width, height and aspect stay 0, so isOk is false for audio
                // entries.
                case AUDIO: {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        if (ContentUriUtils.isContentUri(filePath)) {
                            AssetFileDescriptor afd = ApiConfig.context.getContentResolver()
                                    .openAssetFileDescriptor(Uri.parse(filePath), "r");
                            if (afd != null) {
                                try {
                                    mmr.setDataSource(afd.getFileDescriptor());
                                } finally {
                                    afd.close();
                                }
                            }
                        } else {
                            mmr.setDataSource(filePath);
                        }
                        tmpHasAudio = "yes".equalsIgnoreCase(mmr.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        try {
                            // The retriever reports duration in milliseconds; multiplying by 1000
                            // gives microseconds, e.g. "2500" becomes 2500000. A missing value
                            // makes parseLong throw and triggers the player fallback.
                            tmpDurationUs = Long.parseLong(mmr.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                        } catch (Exception e) {
                            Log.e(TAG, "MediaMetadata: ", e);
                            // Fall back to the player when the retriever gives no usable duration
                            MediaPlayer player = new MediaPlayer();
                            try {
                                if (ContentUriUtils.isContentUri(filePath)) {
                                    ParcelFileDescriptor pfd = ApiConfig.context.getContentResolver()
                                            .openFileDescriptor(Uri.parse(filePath), "r");
                                    if (pfd != null) {
                                        try {
                                            player.setDataSource(pfd.getFileDescriptor());
                                        } finally {
                                            pfd.close();
                                        }
                                    }
                                } else {
                                    player.setDataSource(filePath);
                                }
                                // prepare blocks until the source is parsed, which getDuration
                                // needs before it returns the length in milliseconds.
                                player.prepare();
                                tmpDurationUs = player.getDuration() * 1000L;
                            } finally {
                                player.release();
                            }
                        }
                    } finally {
                        mmr.release();
                    }
                    break;
                }
                case STATIC_IMAGE: {
                    int[] size = BitmapUtils.getImageSize(filePath, fileFrom);
                    tmpWidth = size[0];
                    tmpHeight = size[1];
                    tmpAspect = tmpWidth * 1.0f / tmpHeight;
                    tmpRotDegree = BitmapUtils.getRotationDegrees(filePath, fileFrom);
                    // Still images get the largest int value as their duration
                    tmpDurationUs = Integer.MAX_VALUE;
                    // Gives about 1 / 2147.48 s, roughly 0.000466 fps, so the interval computed
                    // below comes out near 2147483647 µs, one frame for the whole duration.
                    tmpFrameRate = 1.0 / (tmpDurationUs * 1.0 / 1e6);
                    break;
                }
                case GIF: {
                    // GIFs get size and rotation the same way as still images; the GIF metadata
                    // below is opened from filePath directly, whatever fileFrom is.
                    int[] size = BitmapUtils.getImageSize(filePath, fileFrom);
                    tmpWidth = size[0];
                    tmpHeight = size[1];
                    tmpAspect = tmpWidth * 1.0f / tmpHeight;
                    tmpRotDegree = BitmapUtils.getRotationDegrees(filePath, fileFrom);
                    GifAnimationMetaData gifAnimationMetaData = new GifAnimationMetaData(filePath);
                    tmpDurationUs = gifAnimationMetaData.getDuration() * 1000L;
                    // Frames divided by seconds: 10 frames over 500 ms gives 500000 µs, 0.5 s and
                    // 20 fps. A zero duration gives Infinity or NaN, and both make the interval
                    // below 0.
                    tmpFrameRate = gifAnimationMetaData.getNumberOfFrames() / (tmpDurationUs * 1.0 / 1e6);
                }
            }
            // A rate of zero maps to Long.MAX_VALUE instead of dividing by zero; otherwise the
            // interval is 1e6 / rate, e.g. 30 fps gives (long) 33333.33 = 33333 µs.
            tmpFrameIntervalUs = Math.abs(tmpFrameRate - 0.0) < 1e-7 ? Long.MAX_VALUE : (long) (1.0 / tmpFrameRate * 1e6);
        } catch (Exception e) {
            Log.e(TAG, "MediaMetadata: ", e);
            exception = e;
        } finally {
            w = tmpWidth;
            h = tmpHeight;
            aspect = tmpAspect;
            rotDegree = tmpRotDegree;
            // beginS is always reset to 0 here, whatever the media type.
            beginS = 0L;
            durationUs = tmpDurationUs;
            frameRate = tmpFrameRate;
            frameIntervalUs = tmpFrameIntervalUs;
            hasAudio = tmpHasAudio;
        }
    }

    /**
     * Scans tracks in index order and returns the first with a video MIME type, reading each
     * track's format until one matches.
     */
    private int getDefaultTrackIndex(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video")) {
                return i;
            }
        }
        return -1; // If no video track is found
    }

    /**
     * Width over height after applying rotation: a 1920x1080 video with rotDegree 90 gives 1080 /
     * 1920 = 0.5625. A zero fixedH yields Infinity or NaN rather than an exception.
     */
    public final double fixedA() {
        return fixedW() * 1.0 / fixedH();
    }

    public final int fixedH() {
        // Float remainder swaps the sides for 90 and 270 only; 0, 180 and negative values such as
        // -90 (whose remainder is -90) keep the stored orientation.
        return rotDegree % 180 == 90 ? w : h;
    }

    public final int fixedW() {
        return rotDegree % 180 == 90 ? h : w;
    }

    /**
     * Checks existence the same way the source is opened: fileFrom 0 goes through ContentUriUtils,
     * 1 opens and closes an asset stream, and 2 opens a raw resource. Any other value throws here
     * instead of returning false.
     */
    public final boolean isFileExists() {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (fileFrom == 0) {
            return ContentUriUtils.fileExists(filePath);
        } else if (fileFrom == 1) {
            try {
                InputStream stream = ApiConfig.context.getAssets().open(filePath);
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                Log.e("FileUtils", "isFileExists: ", e);
                return false;
            }
        } else if (fileFrom == 2) {
            // Raw resources are referenced by their numeric id
            try {
                // A filePath that is not a number makes parseInt throw, which the catch turns into
                // false.
                InputStream stream = ApiConfig.context.getResources().openRawResource(Integer.parseInt(filePath));
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                Log.e("FileUtils", "isFileExists: ", e);
                return false;
            }
        } else {
            throw new RuntimeException("???" + fileFrom);
        }
        return true;
    }

    /**
     * Requires both a clean probe and positive dimensions, so a NaN or zero size from a partial
     * probe fails here.
     */
    public final boolean isOk() {
        return (exception == null) && w > 0 && h > 0;
    }

    /**
     * An overload, not an override: it compares against a bare path and source using the same two
     * fields as equals(Object).
     */
    public boolean equals(String path, int from) {
        return StringUtils.equal(filePath, path) && fileFrom == from;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        MediaMetadata that = (MediaMetadata) obj;
        // Ignores media type and all probed values, so a failed probe and a successful one of the
        // same path and source are equal.
        return fileFrom == that.fileFrom
                && StringUtils.equal(filePath, that.filePath);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, keeping equal objects in the same hash
        // bucket.
        return Arrays.hashCode(new Object[]{filePath, fileFrom});
    }

    @Override
    public String toString() {
        // absPath and hasAudio are left out, and the entry labelled durationS carries durationUs,
        // in microseconds.
        return "MediaMetadata{" +
                "exception=" + exception +
                ", mediaType=" + mediaType +
                ", filePath='" + filePath + '\'' +
                ", fileFrom=" + fileFrom +
                ", w=" + w +
                ", h=" + h +
                ", aspect=" + aspect +
                ", rotDegree=" + rotDegree +
                ", beginS=" + beginS +
                ", durationS=" + durationUs +
                ", frameRate=" + frameRate +
                ", frameIntervalUs=" + frameIntervalUs +
                '}';
    }

    /**
     * Thrown by the constructor's default branch for media types it does not handle; the message
     * is the enum constant's name.
     */
    public static final class UnsupportedMediaTypeException extends Exception {
        public UnsupportedMediaTypeException(@NonNull MediaType mediaType) {
            super(mediaType.name());
        }
    }
}
