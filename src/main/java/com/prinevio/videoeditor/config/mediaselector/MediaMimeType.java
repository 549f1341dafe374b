/*
 * Classifies MIME types for the media selector and supplies types for files on disk. Kinds are
 * small int codes, and isMediaType maps a type string to one of them by its prefix. The support
 * checks are exact whitelists, while fileToType guesses a type from the file extension and falls
 * back to JPEG. The create*Type helpers build on fileToType, and getLocalVideoDuration reads a
 * clip's length with MediaMetadataRetriever.
 */
package com.prinevio.videoeditor.config.mediaselector;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import java.io.File;
import java.util.Locale;

/**
 * Media kinds of the selector (all, image, video, audio) and the checks on MIME types: which kind
 * a type is, which types the editor supports, gif and long pictures, and types for new captures.
 */
public final class MediaMimeType {
    /**
     * These codes are the values isMediaType returns, and the of*() methods below return them too.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private MediaMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /** 1 for images, 2 for videos, 3 for audio; an empty type counts as an image. */
    public static int isMediaType(String pictureType) {
        if (TextUtils.isEmpty(pictureType)) {
            return TYPE_IMAGE;
        }
        // The prefix test ignores case, so "VIDEO/MP4" gives 2. Anything that does not start with
        // video or audio, such as "application/pdf", is treated as an image.
        String type = pictureType.toLowerCase(Locale.US);
        if (type.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (type.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return TYPE_IMAGE;
    }

    public static boolean isGif(String pictureType) {
        // Matches only these two spellings; other casings such as "Image/Gif" are not gifs here.
        return pictureType != null && (pictureType.equals("image/gif") || pictureType.equals("image/GIF"));
    }

    /** A picture more than three times as tall as it is wide. */
    public static boolean isLongImg(LocalMedia media) {
        if (media == null || media.getWidth() <= 0) {
            return false;
        }
        // A width of 0 or less returns false above. For example, 1000×3001 is long, while
        // 1000×3000 is not.
        return media.getHeight() > media.getWidth() * 3;
    }

    /**
     * Matching is exact and case-sensitive. The type must not be null, because a switch on a null
     * String throws NullPointerException; the same holds for the two checks below.
     */
    public static boolean isAESurpportVideo(String pictureType) {
        switch (pictureType) {
            case "video/mp4":
            case "video/3gpp":
            case "video/3gp":
            case "video/quicktime":
            case "video/x-matroska":
            case "video/webm":
            case "video/avi":
            case "video/mpeg":
            case "video/mp2ts":
                return true;
            default:
                return false;
        }
    }

    public static boolean isAESupportImage(String pictureType) {
        switch (pictureType) {
            case "image/png":
            case "image/jpeg":
            case "image/jpg":
            case "image/webp":
            case "image/gif":
            case "image/bmp":
            case "image/heic":
            case "image/heif":
                return true;
            default:
                return false;
        }
    }

    public static boolean isAESupportAudio(String pictureType) {
        switch (pictureType) {
            case "audio/mpeg":
            case "audio/mp3":
            case "audio/mp4":
            case "audio/aac":
            case "audio/x-wav":
            case "audio/wav":
            case "audio/ogg":
            case "audio/flac":
            case "audio/amr":
            case "audio/x-m4a":
            case "audio/m4a":
                return true;
            default:
                return false;
        }
    }

    /** The MIME type of a file from its extension ("image/jpeg" when unknown). */
    public static String fileToType(File file) {
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                // Text after the last dot, lowercased, so "clip.MP4" gives "mp4". A name ending in
                // a dot gives an empty extension, which falls through to the default.
                String ext = name.substring(dot + 1).toLowerCase(Locale.US);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (type == null) {
                    // Used when the platform map knows neither extension: "mp4" gives "video/mp4"
                    // and "3gp" gives "video/3gp".
                    type = "mp4".equals(ext) || "3gp".equals(ext) ? "video/" + ext : null;
                }
                if (type != null) {
                    return type;
                }
            }
        }
        return "image/jpeg";
    }

    /** Duration of a local video in milliseconds, 0 when it can't be read. */
    public static int getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports milliseconds as text. A missing value gives 0, and a value
            // that does not parse as an int throws and also gives 0 through the catch.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // Release runs on every path, and its own exception is swallowed so it cannot replace
            // the returned duration.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String createImageType(String path) {
        String type = fileToType(path == null ? null : new File(path));
        // A non-image guess falls back: "a.mp4" gives "image/jpeg", while "a.png" keeps
        // "image/png".
        return type.startsWith("image") ? type : "image/jpeg";
    }

    public static String createVideoType(String path) {
        String type = fileToType(path == null ? null : new File(path));
        // A null path or an image file falls back: "a.png" gives "video/mp4", while "a.webm" keeps
        // what fileToType returns.
        return type.startsWith("video") ? type : "video/mp4";
    }
}
