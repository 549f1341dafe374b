package egl;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;

import render.InitTask;

/**
 * A handler thread that owns an EglCore with a 2x2 placeholder pbuffer current on it. Messages
 * carry Runnables in obj (what 1001 are frame requests) and run on that thread.
 */
public class EglWorker {
    public final String name;
    public HandlerThread thread;
    public volatile Handler handler;
    /**
     * Set by InitTask on the worker thread.
     */
    public EglCore core;
    public EGLSurface surface;
    public EglCore eglCore;
    public EGLSurface placeholderSurface;
    public volatile boolean released;

    public EglWorker(String name, EglCore shared, int type) {
        this.name = name;
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new InitTask(this, shared, type, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e(name, "EglWorker: ", e);
        }
        eglCore = core;
        placeholderSurface = surface;
    }

    /**
     * Throws once released; the handler exists from construction until release.
     */
    public void awaitReady() {
        prepare();
    }

    public void prepare() {
        if (released || handler == null) {
            throw new IllegalStateException(name + " released");
        }
    }

    public void removeMessages(int what) {
        Handler h = handler;
        if (h != null) {
            h.removeMessages(what);
        }
    }
}
