/*
 * Fixed-rate tick, every 30 ms on the controller's scheduler, that advances the preview clock,
 * asks the render thread for the frame at that time and reports progress to listeners.
 * startPlayback fills its fields so that startPosition holds the range length, endPosition the
 * range start, loop the once flag and duration the range end. cancelled[0] is true only on the
 * first tick, which seeks the render target, waits for the first frame, starts audio and resets
 * the clock. When elapsed time passes the length, the tick cancels its own future and either ends
 * or schedules the next loop.
 */
package preview;

import android.util.Log;

import java.util.concurrent.ScheduledFuture;

public final class PlaybackTask implements Runnable {
    public final PreviewController controller;
    public final ScheduledFuture[] futures;
    public final boolean[] cancelled;
    public final long startPosition;
    public final long endPosition;
    public final boolean loop;
    public final long duration;

    @Override
    public final void run() {
        PreviewController controller = this.controller;
        ScheduledFuture[] futures = this.futures;
        boolean[] cancelled = this.cancelled;
        long startPosition = this.startPosition;
        long endPosition = this.endPosition;
        boolean loop = this.loop;
        long duration = this.duration;
        try {
            Thread.sleep(1L);
        } catch (InterruptedException exception) {
            Log.e("PreviewController", "play: ", exception);
        }

        // startPlayback stores this task's future under the lock once scheduled; the first tick
        // runs at once and may come before that, so it waits for the lock.
        synchronized (controller.lock) {
        }
        if (futures[0].isCancelled()) {
            Log.e("PreviewController", "play: canceled");
            return;
        }

        long now = System.currentTimeMillis();
        // Elapsed wall time converted from milliseconds to microseconds, or zero on the first
        // tick.
        long nanoPosition = cancelled[0] ? 0L : (now - controller.startTimeMillis) * 1000L;
        // Example: start 2,000,000 and length 5,000,000 with 6,000 ms elapsed give 6,000,000 >
        // 5,000,000, so reachedEnd is true and position is clamped to 7,000,000, the range end.
        boolean reachedEnd = nanoPosition > startPosition;
        controller.position = (reachedEnd ? startPosition : nanoPosition) + endPosition;

        if (cancelled[0]) {
            // On the first tick only, the render target is seeked to the range start before any
            // frame is drawn.
            PlayTask playTask = new PlayTask(controller, endPosition);
            controller.renderThread.awaitReady();
            controller.renderThread.handler.post(playTask);
        }

        // This blocks the scheduler thread until earlier render work is done; removeOld=true drops
        // seek renders still queued, so only this tick's frame is pending.
        controller.waitForRenderQueue();
        controller.sendSeekMessage(controller.position, true, true);

        // 一个循环里第一次
        if (cancelled[0]) {
            // Audio and the clock start only after that first frame has been drawn.
            controller.waitForRenderQueue();
        }

        // Captured in a local so each posted lambda reports this tick's value even if a later tick
        // changes controller.position.
        long progress = controller.position;

        if (cancelled[0]) {
            if (!loop) {
                // Audio starts only when loop is false, and AudioPlayTask stops itself once
                // futures[0] is cancelled.
                controller.audioExecutor.execute(new AudioPlayTask(controller, endPosition, futures));
            }

            for (PreviewController.PlaybackListener listener : controller.listeners) {
                listener.getHandler().post(listener::onPlayStart);
            }
            // Restarting the clock here keeps the set-up waits out of elapsed time.
            controller.startTimeMillis = System.currentTimeMillis();
        }

        // A stop that came during this tick suppresses the progress report.
        if (!futures[0].isCancelled()) {
            for (PreviewController.PlaybackListener listener : controller.listeners) {
                listener.getHandler().post(() -> listener.onProgress(progress));
            }
        } else {
            Log.e("PreviewController", "play: not notify progressChanged if paused");
        }

        if (reachedEnd && !futures[0].isCancelled()) {
            // 暂停调度器
            futures[0].cancel(false);
            // 进度为最终的位置
            controller.seekTo(controller.position);

            // 循环结束
            for (PreviewController.PlaybackListener listener : controller.listeners) {
                listener.getHandler().post(listener::onPlayEnd);
            }

            synchronized (controller.lock) {
                // Countdown: 3 becomes 2 and restarts, then 2 becomes 1, which is reset to 0,
                // giving two passes; a start value of 0, 1 or 2 gives a single pass.
                controller.loopCount--;
                if (controller.loopCount == 1) {
                    controller.loopCount = 0;
                }

                // A restart needs a positive range (end beyond start) and runs after
                // lastTimeMillis on the handler that stopTasks clears.
                if (duration > endPosition && controller.loopCount > 1) {
                    controller.handler.postDelayed(new ControllerTask(controller, loop, 0), controller.lastTimeMillis);
                }
            }
        }

        // From here on, ticks take the elapsed-time path.
        cancelled[0] = false;
    }

    public PlaybackTask(PreviewController controller, ScheduledFuture[] futures, boolean[] cancelled, long startPosition, long endPosition, boolean loop, long duration) {
        this.controller = controller;
        this.futures = futures;
        this.cancelled = cancelled;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.loop = loop;
        this.duration = duration;
    }
}
