/*
 * Streams audio for one playback run on the audio executor, pulling PCM frames from the
 * controller's AudioSink and writing them into the AudioTrack. The loop continues until the shared
 * playback future is cancelled and then stops and flushes the track. Because it shares futures
 * with PlaybackTask, cancelling the 30 ms progress schedule also ends this loop.
 */
package preview;

import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.ScheduledFuture;

public final class AudioPlayTask implements Runnable {
    public final PreviewController controller;
    public final long startTime;
    public final ScheduledFuture[] futures;

    @Override
    public final void run() {
        PreviewController controller = this.controller;
        long startTime = this.startTime;
        ScheduledFuture[] futures = this.futures;
        if (controller.audioTrack != null && controller.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            controller.audioTrack.play();
            int buffSize = 0;
            // buffSize counts frames written and framePos converts it to microseconds, e.g. 44,100
            // frames at 44,100 Hz give 1,000,000; here it is zero, so the sink starts at
            // startTime.
            long framePos = (long) (buffSize * 1.0d / controller.audioFormat.sampleRate * 1000000d);
            controller.audioSink.setPosition(startTime + framePos);
            while (true) {
                if (futures[0].isCancelled()) {
                    break;
                }
                // A fresh one-slot holder on each pass lets writeFrames hand back its buffer in
                // raw[0].
                byte[][] raw = new byte[1][1];
                // This builds a new track only while the sink reports not ready.
                controller.setupAudioTrack();
                controller.audioSink.writeFrames(controller.audioFormat, raw, startTime + framePos);
                if (raw[0] != null && raw[0].length != 0) {
                    // Dividing by frameSize turns the byte count into frames, so the next
                    // writeFrames asks for audio just after what has been written.
                    buffSize += raw[0].length / controller.audioFormat.frameSize;
                    controller.audioTrack.write(raw[0], 0, raw[0].length);
                    framePos = (long) (buffSize * 1.0d / controller.audioFormat.sampleRate * 1000000d);
                }
            }
            // After cancellation the track is stopped and its queued data dropped.
            controller.audioTrack.stop();
            controller.audioTrack.flush();
        } else {
            Log.e("PreviewController", "play: audio track init failed");
        }
    }

    public AudioPlayTask(PreviewController controller, long startTime, ScheduledFuture[] futures) {
        this.controller = controller;
        this.startTime = startTime;
        this.futures = futures;
    }
}
