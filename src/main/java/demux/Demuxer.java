package demux;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the video track of a file and decodes it onto a surface, one step per decodeFrame call.
 * decodeFrame results: 0 a frame at or after the target was shown, 1 seek again, 2 end reached,
 * 3 the accurate target was shown (stop), 4 nothing to show yet (call again), 5 the codec failed
 * and must be recreated.
 */
public class Demuxer {
    public static final int RESULT_FRAME = 0;
    public static final int RESULT_SEEK_AGAIN = 1;
    public static final int RESULT_END = 2;
    public static final int RESULT_STOP = 3;
    public static final int RESULT_RETRY = 4;
    public static final int RESULT_RECREATE_CODEC = 5;

    private static final long TIMEOUT_US = 10000L;

    public String videoSource;
    public Surface outputSurface;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaFormat format;
    public int trackIndex = -1;
    /** Duration of the video track in microseconds, 0 when the file does not say. */
    public long duration;
    /** Time of the track's first sample. */
    public long startOffsetUs;
    /** Presentation time of the latest frame out of the codec, -1 before the first. */
    public long currentPtsUs = -1;
    public boolean inputEos;
    public boolean outputEos;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public boolean open(String path, Surface surface) {
        videoSource = path;
        outputSurface = surface;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    trackIndex = i;
                    format = trackFormat;
                    break;
                }
            }
            if (trackIndex < 0) {
                release();
                return false;
            }
            extractor.selectTrack(trackIndex);
            duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            startOffsetUs = Math.max(0, extractor.getSampleTime());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
            return false;
        }
        return prepareCodec(path, surface);
    }

    public boolean prepareCodec(String source, Surface surface) {
        if (format == null) {
            return false;
        }
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, surface, null, 0);
            codec.start();
            inputEos = false;
            outputEos = false;
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCodec();
            return false;
        }
    }

    public void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
    }

    /**
     * Moves the extractor to the key frame at or before timeUs and drops what the codec holds.
     */
    public void seekTo(long timeUs) {
        if (extractor == null) {
            return;
        }
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        if (codec != null) {
            try {
                codec.flush();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        inputEos = false;
        outputEos = false;
    }

    /**
     * Feeds one sample and takes at most one frame out. Frames before targetUs are dropped; the
     * first at or after it is rendered to the surface.
     */
    public int decodeFrame(long targetUs, boolean accurate) {
        if (codec == null) {
            return RESULT_RECREATE_CODEC;
        }
        if (outputEos) {
            return RESULT_END;
        }
        try {
            if (!inputEos) {
                int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEos = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (outIndex < 0) {
                // INFO_TRY_AGAIN_LATER, INFO_OUTPUT_FORMAT_CHANGED, INFO_OUTPUT_BUFFERS_CHANGED
                return RESULT_RETRY;
            }
            boolean eos = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            boolean hasFrame = bufferInfo.size > 0;
            long pts = bufferInfo.presentationTimeUs;
            boolean show = hasFrame && pts >= targetUs;
            codec.releaseOutputBuffer(outIndex, show);
            if (hasFrame) {
                currentPtsUs = pts;
            }
            if (eos) {
                outputEos = true;
                return RESULT_END;
            }
            if (!show) {
                return RESULT_RETRY;
            }
            return accurate ? RESULT_STOP : RESULT_FRAME;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return RESULT_RECREATE_CODEC;
        }
    }

    public void release() {
        releaseCodec();
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
