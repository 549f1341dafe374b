/*
 * Drives a video preview: a single-thread scheduler orders seeks, commands and 30 ms playback
 * ticks, an EglWorker thread renders frames into the preview surface from RenderTask messages with
 * code 1001, and a separate audio thread feeds an AudioTrack. Most calls that queue work stop any
 * running playback first, so a seek or command interrupts playback. Shared playback state is
 * guarded by lock or kept volatile, and position holds the last time seeked to or rendered. After
 * release, every method that calls checkReleased throws.
 */
package preview;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prinevio.videoeditor.qvs.audio.AudioFormat;

import app.callback2.ActionTask;
import app.callback2.ChromaTaskRunnable;
import app.dispatch.TaskRunnable;
import app.export2.NamedThreadFactory2;
import app.preview2.ThumbListTask;
import editor.listeners.UiActionRunnable;
import egl.EglCore;
import egl.EglWorker;
import gl.SurfaceRenderTarget;
import pipeline.RenderContext;
import app.render.context.FrameBufferCache;
import app.threading.MainHandlerHolder;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PreviewController {
    public static final int DEFAULT_KIND;

    public final RenderTarget renderTarget;
    public final AudioSink audioSink;
    /**
     * The empty array serves only as a monitor for loopCount, the range fields and progressFuture;
     * PlaybackTask also syncs on it to wait for startPlayback.
     */
    public final int[] lock;
    /**
     * Insertion-ordered and duplicate-free; each callback is posted to the listener's own handler.
     */
    public final LinkedHashSet<PlaybackListener> listeners;

    /**
     * Single-threaded, so queued seeks, commands and ticks never overlap; release sets it to null.
     */
    public volatile ScheduledExecutorService scheduler;
    public EglWorker renderThread;
    public RenderContext renderContext;
    public EglCore eglCore;

    /**
     * This surface is made current whenever no usable preview surface is bound.
     */
    public EGLSurface placeholderSurface;
    public volatile EGLSurface eglSurface;
    public SurfaceRenderTarget renderSurface;

    public volatile Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public AudioFormat audioFormat;
    public AudioTrack audioTrack;
    /**
     * Wall-clock milliseconds at which the current pass began counting elapsed time.
     */
    public long startTimeMillis;
    /**
     * Microseconds, since PlaybackTask derives it from milliseconds times 1000 added to the range
     * start.
     */
    public volatile long position;
    public volatile boolean released;
    public Handler handler;
    public ExecutorService audioExecutor;
    public volatile int loopCount;
    public volatile long startPosition;
    public volatile long endPosition;
    /**
     * Future of the running PlaybackTask schedule; null when stopped.
     */
    public volatile ScheduledFuture<?> progressFuture;
    /**
     * Delay in milliseconds before a loop restart is posted.
     */
    public volatile long lastTimeMillis;

    public PreviewController(@NonNull RenderTarget renderTarget, @NonNull AudioSink sink) {
        this.lock = new int[0];
        this.listeners = new LinkedHashSet<>();

        this.renderTarget = renderTarget;
        this.audioSink = sink;

        this.scheduler = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory2.preEventFactory);

        EglWorker eglWorker = new EglWorker("Pre Render", null, 0);
        this.renderThread = eglWorker;
        this.eglCore = eglWorker.eglCore;
        this.placeholderSurface = eglWorker.placeholderSurface;

        // awaitReady must come before any use of the worker's handler.
        eglWorker.awaitReady();
        // GL objects are created on the render thread with the placeholder current; renderContext
        // stays null until this runs.
        eglWorker.handler.post(() -> {
            eglCore.makeCurrent(placeholderSurface);
            this.renderContext = new FrameBufferCache(640, 360);
        });

        this.audioExecutor = Executors.newSingleThreadExecutor(PreviewThreadFactory.AUDIO_FACTORY);
        // The audio thread's first task builds the track if the sink is not ready yet.
        this.audioExecutor.execute(this::setupAudioTrack);
    }

    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void checkReleased() {
        if (released) {
            throw new IllegalStateException("???");
        }
    }

    public void postRender(Runnable runnable) {
        checkReleased();
        // Playback is stopped first, and the wrapped runnable is then queued behind any scheduler
        // work already waiting.
        stopTasks();
        scheduler.execute(new ActionTask(this, runnable, 3));
    }

    public void postCommand(Runnable runnable) {
        checkReleased();
        stopTasks();
        scheduler.execute(new ThumbListTask(this, runnable, 1));
    }

    public boolean isPlaying() {
        // A cancelled or finished schedule counts as not playing, even before stopTasks sets the
        // future to null.
        return progressFuture != null && !progressFuture.isCancelled() && !progressFuture.isDone();
    }

    // 配置audioTrack参数
    public final void setupAudioTrack() {
        // A track is built only while the sink reports not ready, and its buffer is the platform
        // minimum for that format.
        if (!audioSink.isReady()) {
            audioFormat = audioSink.getFormat();

            int minBufferSize = AudioTrack.getMinBufferSize(audioFormat.sampleRate, audioFormat.channelConfig, audioFormat.encoding);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFormat.sampleRate, audioFormat.channelConfig,
                    audioFormat.encoding, minBufferSize, AudioTrack.MODE_STREAM);
        }
    }

    public final void prepareSurface() {
        // The render target is passed to unbindSurface with the EGL core and context whenever it
        // reports not ready.
        if (!renderTarget.isRenderReady()) {
            renderTarget.unbindSurface(eglCore, renderContext);
        }
    }

    public void stopTasks() {
        checkReleased();

        // Clearing the handler drops any delayed loop restart, and zeroing loopCount stops
        // ControllerTask from restarting.
        synchronized (lock) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            loopCount = 0;
        }

        if (!isPlaying()) {
            return;
        }

        synchronized (lock) {
            if (progressFuture != null) {
                // cancel(false) lets a tick already running finish; that tick and AudioPlayTask
                // check isCancelled and stop.
                progressFuture.cancel(false);
                progressFuture = null;
            }
        }

        scheduler.execute(new UiActionRunnable(this, 8));
    }

    public void startPlayback(long startTime, long endTime, int loopCount, long lastTime, boolean once) {
        checkReleased();

        // Zero is allowed and means no loop; only negative counts are rejected.
        if (loopCount < 0) {
            throw new IllegalArgumentException("loopCount->" + loopCount);
        }

        if (isPlaying()) {
            stopTasks();
        }

        // Loop restarts run on the caller's looper thread, or on the main thread when the caller
        // has no looper.
        if (Looper.myLooper() != null) {
            handler = new Handler(Looper.myLooper());
        } else {
            handler = MainHandlerHolder.mainHandler;
        }

        long duration = endTime - startTime;
        boolean[] isFirstCyc = new boolean[]{true};

        synchronized (lock) {
            // This assigns the parameter, so a non-positive range stores loopCount 0 and never
            // loops.
            if (duration <= 0) {
                loopCount = 0;
            }

            this.loopCount = loopCount;
            this.startPosition = startTime;
            this.endPosition = endTime;
            this.lastTimeMillis = lastTime;
            // The one-slot array lets the task read its own future, and the lock is held until the
            // future is stored.
            final ScheduledFuture[] futureRef = new ScheduledFuture[]{null};
            // Arguments land as startPosition=duration, endPosition=startTime, loop=once and
            // duration=endTime; the first tick runs at once, then every 30 ms.
            futureRef[0] = scheduler.scheduleAtFixedRate(new PlaybackTask(this, futureRef, isFirstCyc, duration, startTime, once, endTime),
                    0L, 30, TimeUnit.MILLISECONDS);
            progressFuture = futureRef[0];
        }
    }

    public void resumePlayback() {
        if (released) {
            return;
        }

        // This only redraws the stored position through seekTo; it does not restart the playback
        // ticks.
        seekTo(position);
    }

    public void release(Handler handler, Runnable releaseFuture) {
        // A repeated release only posts the callback, so calling release twice is harmless.
        if (released) {
            if (handler != null && releaseFuture != null) {
                handler.post(releaseFuture);
            }
            return;
        }

        // stopTasks must run before released is set, because it calls checkReleased.
        stopTasks();
        released = true;
        releaseSurface();

        // It is queued before shutdown, so it still runs after the earlier queued tasks; shutdown
        // then refuses new work.
        scheduler.execute(new ChromaTaskRunnable(this, handler, releaseFuture, 1));

        scheduler.shutdown();
        scheduler = null;
    }

    public final void releaseSurface() {
        if (eglSurface != null) {
            // The window surface is destroyed on the calling thread, not on the render thread.
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
            eglSurface = null;
            // Nulling these makes any queued PlayTask or RenderTask skip drawing.
            renderSurface = null;

            // Seek renders still pending for the destroyed surface are dropped.
            renderThread.removeMessages(1001);
            TaskRunnable task = new TaskRunnable(this, 9);
            renderThread.awaitReady();
            renderThread.handler.post(task);
        }
    }

    // 发送处理seek任务给渲染线程(EglWorker)
    public final void sendSeekMessage(long target, boolean param, boolean removeOld) {
        // With removeOld true only the newest seek render stays queued, so fast seeks do not build
        // a backlog.
        if (removeOld) {
            renderThread.removeMessages(1001);
        }
        RenderTask task = new RenderTask(this, target, param);
        renderThread.awaitReady();
        // Code 1001 marks seek renders so removeMessages(1001) can drop them as a group.
        Message message = renderThread.handler.obtainMessage(1001);
        message.obj = task;
        renderThread.handler.sendMessage(message);
    }

    public void seekTo(long target) {
        checkReleased();

        if (isPlaying()) {
            stopTasks();
        }

        // The position is stored on the scheduler, in order with other queued work, not on the
        // caller's thread.
        scheduler.execute(new SeekTask(this, target));
    }

    @UiThread
    public void setPreviewSurface(Surface newSurface, int width, int height) {
        if (released) {
            return;
        }

        stopTasks();

        try {
            surfaceWidth = width;
            surfaceHeight = height;

            // A null surface only releases the old one, and no EGL surface is created.
            if (surface != newSurface) {
                releaseSurface();
                surface = newSurface;
                if (surface != null) {
                    // The new render target takes the size stored just above.
                    eglSurface = eglCore.createWindowSurface(surface);
                    renderSurface = new SurfaceRenderTarget(eglCore, eglSurface, surfaceWidth, surfaceHeight);
                }
            }

            // Three renders of the stored position are queued, and none of them drops the others.
            sendSeekMessage(position, false, false);
            sendSeekMessage(position, false, false);
            sendSeekMessage(position, false, false);
        } catch (Exception exception) {
            // Failures are logged and swallowed, leaving the controller with whatever surface
            // state was reached.
            Log.e("PreviewController", "setPreviewSurface: ", exception);
        }
    }

    public final void waitForRenderQueue() {
        CountDownLatch latch = new CountDownLatch(1);
        renderThread.awaitReady();
        // Handler runs posted messages in order, so the countdown means all earlier immediate
        // messages on the render thread are done.
        renderThread.handler.post(latch::countDown);

        long startTime = System.currentTimeMillis();
        try {
            // The calling thread blocks until then; an interrupt is rethrown unchecked.
            latch.await();
        } catch (InterruptedException exception) {
            throw new RuntimeException(exception);
        }
    }

    static {
        // Read by PreviewThreadFactory when it builds the audio thread.
        DEFAULT_KIND = 0;
        Set<String> models = new HashSet<>();
        models.add("SM-G5308W");
        models.add("OE106");
    }

    /**
     * Each callback runs on the handler this listener returns.
     */
    public interface PlaybackListener {
        @NonNull
        Handler getHandler();

        void onPlayStart();

        void onPlayEnd();

        void onProgress(long position);

        void onPaused();
    }

    /**
     * isReady returning false makes setupAudioTrack build a new track; AudioPlayTask reads the PCM
     * that writeFrames leaves in frames[0] for the given time.
     */
    public interface AudioSink {
        boolean isReady();

        AudioFormat getFormat();

        void setPosition(long position);

        void writeFrames(AudioFormat format, byte[][] frames, long time);

        void release();
    }

    /**
     * onSeek is called from PlayTask, renderFrame from RenderTask, and unbindSurface from
     * prepareSurface when isRenderReady is false.
     */
    public interface RenderTarget {
        void bindSurface(EglCore eglCore, RenderContext context);

        void onSeek(long position);

        void renderFrame(EglCore eglCore, RenderContext context,
                         gl.RenderTarget renderTarget, long position,
                         boolean lowLatency);

        void unbindSurface(EglCore eglCore, RenderContext context);

        boolean isRenderReady();
    }
}
