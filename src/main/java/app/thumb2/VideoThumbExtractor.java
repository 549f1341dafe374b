/*
 * Key-frame thumbnail source for video or audio media. init takes the media's key-frame times from
 * KeyFrameIndex, then briefly opens a MediaExtractor to find the first matching track and derive a
 * frame interval. After that it keeps a MediaMetadataRetriever open for grabbing frames. Every
 * time lookup binary-searches the key-frame list, which has to be ascending. decodeFrame grabs the
 * key frame at or before the requested time and scales it to a size fitting the budget and the
 * media's aspect ratio. release closes the retriever.
 */
package app.thumb2;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import bitmap.BitmapUtils;
import app.export2.AssetFileOpener;
import app.export2.KeyFrameIndex;
import app.geometry.Size2;
import math.MathUtils;
import app.media2.MediaType;
import app.util.ApiConfig;
import app.util.ContentUriUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class VideoThumbExtractor extends BaseFrameThumbFetcher {

    public final MediaMetadata metadata;

    public VideoThumbExtractor(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Non-null once init has succeeded.
     */
    public MediaMetadataRetriever retriever;

    public int thumbWidth, thumbHeight;

    @Override
    public boolean init(int maxSize) {
        // When already initialised, the earlier size and key-frame list are kept and a new maxSize
        // is ignored.
        if (retriever != null) return true;

        Size2 targetSize = MathUtils.fitSize(maxSize, metadata.fixedA());
        this.thumbWidth = targetSize.width;
        this.thumbHeight = targetSize.height;

        // The key-frame list is fetched before any file is opened. Later lookups assume it is
        // non-empty and ascending.
        frameTimes = KeyFrameIndex.INSTANCE.requestKeyFrameTimes(metadata);

        // This local shadows the field. It is used only to read track formats and is released in
        // the outer finally.
        MediaExtractor retriever = new MediaExtractor();

        try {
            try {
                // 1: bundled asset, 0: local file or content uri
                if (metadata.fileFrom == 1) {
                    // try-with-resources closes the asset descriptor once the data source is set.
                    try (AssetFileDescriptor afd = AssetFileOpener.INSTANCE.openAssetFd(metadata.filePath)) {
                        retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    }
                } else if (metadata.fileFrom == 0) {
                    if (ContentUriUtils.isContentUri(metadata.filePath)) {
                        Uri uri = Uri.parse(metadata.filePath);

                        ContentResolver cr = ApiConfig.context.getContentResolver();
                        ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r");
                        if (pfd == null) {
                            release();
                            return false;
                        }
                        try {
                            retriever.setDataSource(pfd.getFileDescriptor());
                        } finally {
                            pfd.close();
                        }
                    } else {
                        retriever.setDataSource(metadata.filePath);
                    }
                } else {
                    // An unknown fileFrom fails; the finally block still releases the extractor.
                    return false;
                }
            } catch (Exception e) {
                Log.e("OnlyKeyFrameVideoThumbE", "init: ", e);
                release();
                return false;
            }

            String keyString;
            if (metadata.mediaType == MediaType.AUDIO) {
                keyString = "audio";
            } else {
                keyString = "video";
            }

            // Picks the first track whose MIME type starts with "audio" or "video", chosen by
            // mediaType; "video/avc" is one match.
            int trackIndex = -1;
            for (int tIndex = 0; tIndex < retriever.getTrackCount(); tIndex++) {
                MediaFormat format = retriever.getTrackFormat(tIndex);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith(keyString)) {
                    trackIndex = tIndex;
                    break;
                }
            }


            if (trackIndex < 0) {
                release();
                return false;
            }

            retriever.selectTrack(trackIndex);

            MediaFormat format = retriever.getTrackFormat(trackIndex);

            // KEY_I_FRAME_INTERVAL is in seconds and is converted to microseconds, so 2 becomes
            // 2000000. Without that key, the code uses the mean spacing instead: a 10 s duration
            // with 5 key frames gives 2000000.
            if (format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                long seconds = format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL);
                this.frameInterval = seconds * 1000000L;
            } else {
                frameInterval = (long) (metadata.durationUs * 1.0 / frameTimes.size());
            }
        } finally {
            // Frees the extractor on every exit from the block, including the early returns.
            retriever.release();
        }

        // Content URIs are opened through a read-only descriptor and bundled assets through their
        // asset descriptor. Any other value is passed as a path.
        this.retriever = new MediaMetadataRetriever();
        try {
            if (ContentUriUtils.isContentUri(metadata.filePath)) {
                Uri uri = Uri.parse(metadata.filePath);

                ContentResolver cr = ApiConfig.context.getContentResolver();
                ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r");
                // With no descriptor, the retriever is freed and the field is cleared so that a
                // later init starts over.
                if (pfd == null) {
                    this.retriever.release();
                    this.retriever = null;
                    return false;
                }
                try {
                    this.retriever.setDataSource(pfd.getFileDescriptor());
                } finally {
                    pfd.close();
                }
            } else if (metadata.fileFrom == 1) {
                try (AssetFileDescriptor afd = AssetFileOpener.INSTANCE.openAssetFd(metadata.filePath)) {
                    this.retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                this.retriever.setDataSource(metadata.filePath);
            }
            return true;
        } catch (Exception e) {
            Log.e("OnlyKeyFrameVideoThumbE", "init: ", e);
            try {
                // release is declared to throw IOException. Catching it here makes sure the field
                // is still cleared.
                this.retriever.release();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.retriever = null;
            return false;
        }
    }

    @Override
    public long getDuration() {
        // Returns the key-frame spacing worked out in init, not the total length.
        return frameInterval;
    }

    public long frameInterval;
    public List<Long> frameTimes;

    @Override
    public long findKeyFrame(long frameT) {
        // Every lookup resolves to a key frame.
        return findFirstKeyFrame(frameT);
    }

    @Override
    public long findFirstKeyFrame(long frameT) {
        // Finds the last key frame at or before frameT, and clamps to index 0 before the first
        // one. Example with [0, 2000000, 4000000]: 3000000 makes binarySearch return −3, and (3 −
        // 1) − 1 = 1 picks 2000000.
        int index = Collections.binarySearch(frameTimes, frameT);

        if (index < 0) {
            index = Math.max(0, (-index - 1) - 1);
        }

        return frameTimes.get(index);
    }

    @Override
    public Bitmap decodeFrame(long frameT) {
        long keyFrameT = findFirstKeyFrame(frameT);
        // The single-argument getFrameAtTime seeks to a sync frame, and the time passed in is
        // itself a key-frame time.
        Bitmap originThumb = retriever.getFrameAtTime(keyFrameT);
        if (originThumb == null) return null;
        // createScaledBitmap may return its input unchanged, so the original is recycled only when
        // it differs from the result.
        Bitmap thumb = Bitmap.createScaledBitmap(originThumb, thumbWidth, thumbHeight, false);
        if (thumb != originThumb) BitmapUtils.recycleBitmap(originThumb);
        return thumb;
    }

    @Override
    public long getDuration2() {
        return frameTimes.get(0);
    }

    @Override
    public boolean isKeyFrame(long frameT) {
        // Reports only whether frameT is at or past the last key frame.
        return isAtEnd(frameT);
    }

    @Override
    public boolean isAtEnd(long time) {
        return time >= frameTimes.get(frameTimes.size() - 1);
    }

    @Override
    public long prevKeyFrame(long frameT) {
        // Delegates to nextKeyFrame, so both methods return the same key frame.
        return nextKeyFrame(frameT);
    }

    @Override
    public long nextKeyFrame(long frameT) {
        // An exact match moves to the next entry; a miss takes the first later entry. Both clamp
        // to the last entry. Example with [0, 2000000, 4000000]: 2000000 gives 4000000, and
        // 5000000 gives 4000000.
        int index = Collections.binarySearch(frameTimes, frameT);

        if (index < 0) {
            index = Math.min((-index - 1), frameTimes.size() - 1);
        } else {
            index = Math.min(index + 1, frameTimes.size() - 1);
        }

        return frameTimes.get(index);
    }

    @Override
    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field lets init run again.
            retriever = null;
        }
    }
	
    @Override
    public float getRotation(long frameT) {
        return 0;
    }
}
