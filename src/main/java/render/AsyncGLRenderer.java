/*
 * Loads bitmaps on a handler thread into one shared texture and lets the GL thread wait for the
 * requested frame. requestFrame records a frame number and posts a load. The posted task calls
 * loadBitmap under the lock, uploads the bitmap, records loadedFrame and signals frameReady.
 * waitForTexture blocks until requestedFrame equals loadedFrame or the timeout passes; on success
 * it returns with the lock held, and the caller must call unlockFrame. release marks the renderer
 * abandoned and frees the texture and any EGL objects it owns on the handler thread.
 */
package render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.HandlerThread;
import android.os.Message;

import app.timeline2.RunnableHandler;

import gl.Texture2DUploader;

import egl.EglCore;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AsyncGLRenderer {

    /**
     * One texture is reused for every loaded frame and is only touched while lock is held.
     */
    public final Texture2DUploader outputTexture = new Texture2DUploader();

    public final ReentrantLock lock = new ReentrantLock();
    public final Condition frameReady = lock.newCondition();

    /**
     * Identifies this renderer's load messages, so removeMessages drops only its own pending
     * requests.
     */
    public final int messageId;
    public final RunnableHandler handler;

    public HandlerThread thread;
    public EglCore core;
    public EGLSurface surface;

    public AsyncGLRenderer(RunnableHandler handler) {
        if (handler != null) {
            this.handler = handler;
            // Each renderer on a shared handler gets a distinct message id from the handler's
            // counter.
            this.messageId = handler.nextToken.getAndIncrement();
        } else {
            // 没有传入handler时 自建线程 并与当前上下文共享EGL环境
            thread = new HandlerThread("Self " + "ImageTexAsyncGLRenderer");
            thread.start();
            this.handler = new RunnableHandler(thread.getLooper());
            // Shares the calling thread's current EGL context, so the constructor must run on a
            // thread with a context current.
            core = new EglCore(EGL14.eglGetCurrentContext(), 0);
            // A 2x2 offscreen surface only gives the worker thread something to make the context
            // current against.
            surface = core.createOffscreenSurface(2, 2);

            // Posted so that makeCurrent runs on the worker thread ahead of any load posted later.
            this.handler.post(() -> core.makeCurrent(surface));
            // A fixed id is enough here because this handler serves only this renderer.
            this.messageId = 1000;
        }
    }

    public volatile boolean ready;
    public volatile boolean abandoned;
    /**
     * requestedFrame is the value passed to loadBitmap and loadedFrame is the last value uploaded.
     * Both start at 0, so requesting 0 counts as already loaded.
     */
    public int loadedFrame, requestedFrame;

    public final void checkNotAbandoned() {
        if (abandoned) {
            throw new IllegalStateException("abandoned.");
        }
    }

    // 成功返回时仍持有锁 需调用unlockFrame释放
    public Texture2DUploader waitForTexture(boolean strict, long ttlMills) {
        checkNotAbandoned();
        // When strict is false and a frame has been loaded once, the wait is skipped and the
        // current texture is returned, possibly an older frame.
        if (!ready || strict) {
            checkNotAbandoned();
            lock.lock();
            try {
                // The body runs at most once because of the break. It reposts the request,
                // replacing any pending one, then polls in 100 ms steps.
                while (requestedFrame != loadedFrame) {
                    postFrameRequest();
                    try {
                        long start = System.currentTimeMillis();
                        while (true) {
                            if (requestedFrame == loadedFrame) {
                                break;
                            }
                            //等待帧数据加载完成
                            frameReady.await(100, TimeUnit.MILLISECONDS);
                            // On timeout it returns null and the finally releases the lock, so the
                            // caller must not call unlockFrame. For example, ttlMills of 30000
                            // gives up after about 30 to 30.1 seconds.
                            if (System.currentTimeMillis() - start > ttlMills) {
                                return null;
                            }
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                }
            } finally {
                lock.unlock();
            }
        }
        // Taken after the wait's lock is released. A load task cannot replace the texture until
        // the caller calls unlockFrame.
        lock.lock();
        return outputTexture;
    }

    public final void postFrameRequest() {
        // Drops any load for this renderer that has not run yet, so only the newest request is
        // loaded.
        handler.removeMessages(messageId);
        Message msg = handler.obtainMessage(messageId);
        msg.obj = (Runnable) () -> {
            if (abandoned) {
                return;
            }
            lock.lock();
            try {
                // Reads requestedFrame under the lock when the task runs, so the latest request
                // wins even if it changed after posting.
                int frameToLoad = requestedFrame;
                Bitmap bitmap = loadBitmap(frameToLoad);
                // Reallocates to the bitmap's size on every load, so the texture dimensions follow
                // the decoded image.
                outputTexture.allocate(bitmap.getWidth(), bitmap.getHeight(), null);
                outputTexture.uploadBitmap(bitmap);
                loadedFrame = frameToLoad;
                ready = true;
                frameReady.signalAll();
            } finally {
                lock.unlock();
            }
        };
        handler.sendMessage(msg);
    }

    public void requestFrame(int frame) {
        checkNotAbandoned();
        // Repeating the current request does nothing and posts no load.
        if (requestedFrame == frame) {
            return;
        }
        requestedFrame = frame;
        postFrameRequest();
    }

    public void unlockFrame() {
        checkNotAbandoned();
        lock.unlock();
    }

    public abstract Bitmap loadBitmap(int frame);

    public void release() {
        // Second and later calls return at once.
        if (abandoned) {
            return;
        }
        abandoned = true;
        handler.removeMessages(messageId);
        // Finishes GL work issued on the calling thread before the texture is freed on the handler
        // thread.
        GLES20.glFinish();
        // Runs on the handler thread; core and surface are non-null only when this renderer made
        // its own thread.
        handler.post(() -> {
            outputTexture.release();
            EglCore localCore = core;
            if (localCore != null) {
                EGLSurface localSurface = surface;
                if (localSurface != null) {
                    localCore.releaseSurface(localSurface);
                    surface = null;
                }
                localCore.release();
                core = null;
            }
        });
        HandlerThread localThread = thread;
        if (localThread != null) {
            // quitSafely still runs messages that are already due, including the cleanup posted
            // above, before the thread stops.
            localThread.quitSafely();
        }
    }
}
