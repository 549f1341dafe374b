package decode;

import java.util.concurrent.LinkedBlockingQueue;

import demux.Demuxer;

/**
 * State of the thread that decodes one video onto a surface. The loop itself is the case of
 * app.dispatch.TaskRunnable that takes this as its target: it takes FrameMessages from frameQueue,
 * drives the decoder and publishes each shown frame to the callback.
 */
public class DecodeThread {
    public final Demuxer decoder;
    public final LinkedBlockingQueue<FrameMessage> frameQueue = new LinkedBlockingQueue<>();
    public PlaybackListener callback;
    public Thread thread;
    public volatile boolean stopped;
    /** True once the decoder has output its last frame; cleared by a backward move or a seek. */
    public boolean reachedEnd;
    /** Target of the last decode, -1 before the first one. */
    public long lastTargetUs = -1;
    /** Time asked for by the latest non-accurate request, before clamping. */
    public long requestedUs;
    /** Presentation time of the frame shown last, in microseconds. */
    public volatile long position;

    public DecodeThread(Demuxer decoder) {
        this.decoder = decoder;
    }

    /**
     * Records ptsUs as the shown frame and tells the callback which request it answers.
     */
    public void publishFrame(long ptsUs, boolean force) {
        position = ptsUs;
        PlaybackListener listener = callback;
        if (listener != null) {
            listener.updatePlaybackTime(requestedUs, ptsUs);
        }
    }

    public interface PlaybackListener {
        void updatePlaybackTime(long seekTimeUs, long timeUs);
    }
}
