/*
 * Decodes video into an external OES texture through a SurfaceTexture and lets callers move to a
 * time with seekTo. The constructor builds an EGL environment from the caller's current context
 * and creates the SurfaceTexture on a notify thread, waiting on a latch. It then starts a player
 * thread whose messages carry Runnables in obj. Seeks are queued there as message 1000, and a
 * newer seek replaces one still pending. notifyFrameAvailable records the seek time and wakes
 * threads waiting on textureIds. release stops the player thread and then the notify thread,
 * waiting for each with a latch, and frees the texture last.
 */
package render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.home.PlayerSetupTask;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import egl.EglCore;
import gl.ExternalOesTexture;
import signals.PlayerRef;
import matrix.MatrixStack;
import app.geometry.Size2;
import math.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GLRenderer {
    /**
     * Used only to number tags; it is incremented on each construction.
     */
    public static int instanceCount = 0;

    public String tag;

    @NonNull
    public final MediaMetadata metadata;
    public long seekOffset;
    public final ExternalOesTexture oesTexture;
    public final EglCore eglEnv;
    public final EGLSurface pbufferSurface;
    public int maxSize;
    public PlayerRef playerHolder;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public HandlerThread notifyThread, playerThread;
    public Handler playerHandler, notifyHandler;
    public volatile boolean stopped, abandoned;
    /**
     * Both start at -10000000000 and are set to seekOffset by notifyFrameAvailable.
     */
    public volatile long lastSeekTime, lastFrameTime;

    /**
     * A zero-length array used only as the monitor that notifyFrameAvailable locks and notifies.
     */
    public final int[] textureIds = new int[0];
    public final MatrixStack transformMatrix = new MatrixStack();
    public final List<Exception> errors = new ArrayList<>();

    public GLRenderer(@NonNull MediaMetadata metadata, int maxSize) {
        int id = instanceCount++;
        tag = "VPGLRenderer" + id;
        oesTexture = new ExternalOesTexture();
        lastSeekTime = lastFrameTime = -10000000000L;
        this.metadata = metadata;
        // The tag is rebuilt to include the metadata's fixed size once metadata is known.
        tag = "VPGLRenderer" + id + " " + metadata.fixedW() + "x" + metadata.fixedH();
        this.maxSize = maxSize;
        // If texture init fails, construction throws before any thread is started.
        if (!oesTexture.init(null)) {
            throw new RuntimeException("init texture oes failed.");
        } else {
            this.notifyThread = new HandlerThread("FrameNotifyHandler");
            this.notifyThread.start();
            this.notifyHandler = new Handler(this.notifyThread.getLooper());
            CountDownLatch latch = new CountDownLatch(1);
            // The context is captured on the constructing thread, before setup work moves to the
            // notify thread.
            EGLContext currentEgl = EGL14.eglGetCurrentContext();
            this.eglEnv = new EglCore(currentEgl, 0);
            // The 2x2 pbuffer exists only so InitTask can make eglEnv current on the notify
            // thread.
            this.pbufferSurface = this.eglEnv.createOffscreenSurface(2, 2);
            this.notifyHandler.post(new InitTask(this, maxSize, metadata, latch));

            // wait until the surface texture has been created on the notify thread
            try {
                // Interruption is only logged, and construction then continues without waiting
                // further.
                latch.await();
            } catch (InterruptedException e) {
                Log.e(tag, "doInit: ", e);
            }

            // InitTask collects failures in errors, and the last one recorded is rethrown here.
            if (!errors.isEmpty()) {
                throw new RuntimeException(errors.get(errors.size() - 1));
            }
            surface = new Surface(surfaceTexture);
            playerThread = new HandlerThread("VPlayer De");
            playerThread.start();
            // Messages sent with sendMessage must carry a Runnable in obj, which handleMessage
            // runs. Runnables given to post take Handler's callback path and never reach this
            // method.
            playerHandler = new Handler(playerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    ((Runnable) msg.obj).run();
                }
            };
            // Setup is posted before the initial seek message, so it runs first on the same
            // thread.
            playerHandler.post(new PlayerSetupTask(this, metadata, 1));
            seekOffset = 0;
            // The initial seek uses what 1000, so a later seekTo removes it if it has not run yet.
            Message seekMsg = playerHandler.obtainMessage(1000);
            seekMsg.obj = new androidx.core.app.a_2(this, 9);
            playerHandler.sendMessage(seekMsg);
        }
    }

    /**
     * Asks the player for the frame at timeUs (exact: the frame itself rather than the nearest key
     * frame). Renders wait until notifyFrameAvailable reports it.
     */
    public void seekTo(long timeUs, boolean exact) {
        checkNotAbandoned();
        // seekOffset is set on the caller's thread before the task runs, and notifyFrameAvailable
        // later reads it as the frame time.
        seekOffset = timeUs;
        // Only the newest pending seek is kept, and a seek that is already running is unaffected.
        playerHandler.removeMessages(1000);
        Message seekMsg = playerHandler.obtainMessage(1000);
        seekMsg.obj = new SeekTask(this, timeUs, exact);
        playerHandler.sendMessage(seekMsg);
    }

    /**
     * A decoded frame reached the SurfaceTexture: the pending seek is done.
     */
    public void notifyFrameAvailable() {
        // notifyAll needs the textureIds monitor held, and it wakes any thread waiting on it.
        synchronized (textureIds) {
            lastFrameTime = seekOffset;
            lastSeekTime = seekOffset;
            textureIds.notifyAll();
        }
    }

    public void setMaxSize(int maxSize) {
        checkNotAbandoned();
        this.maxSize = maxSize;
        // The buffer size is recomputed from maxSize and the metadata aspect. If surfaceTexture is
        // null, only maxSize is stored.
        final Size2 size = MathUtils.fitSize(maxSize, metadata.fixedA());
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(size.width, size.height);
        }
    }

    /**
     * Stops the player and its threads and frees the SurfaceTexture, the EGL environment and the
     * texture. Runs once.
     */
    public void release() {
        // A second call returns here, so teardown runs once.
        if (abandoned) {
            return;
        }
        abandoned = true;
        stopped = true;
        CountDownLatch playerLatch = new CountDownLatch(1);
        // Pending seeks and setup are dropped, so the teardown task is the next thing the player
        // thread runs.
        playerHandler.removeCallbacksAndMessages(null);
        playerHandler.post(new app.anim.reveal.TaskRunnable(this, playerLatch, 2));
        try {
            // The Surface is released only after the player-side teardown has finished.
            playerLatch.await();
        } catch (InterruptedException e) {
            Log.e(tag, "release: ", e);
        }
        playerThread.quitSafely();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        // The notify-thread teardown is awaited the same way, and oesTexture is then released on
        // the calling thread.
        notifyHandler.post(new app.callback2.MultiTaskRunnable(this, latch, 2));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e(tag, "release: ", e);
        }
        notifyThread.quitSafely();
        oesTexture.release();
    }

    /**
     * seekTo and setMaxSize call this guard, so they throw after release.
     */
    public final void checkNotAbandoned() {
        if (abandoned) {
            throw new IllegalStateException("abandoned.");
        }
    }

}
