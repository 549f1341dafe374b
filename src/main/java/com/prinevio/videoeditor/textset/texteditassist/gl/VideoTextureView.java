/*
 * Shows a TextureView whose surface is drawn with EGL on its own "GlThread" handler thread, so no
 * GL work runs on the UI thread. The surface listener callbacks post integer-coded messages to
 * GlHandler, which handles them one at a time in post order. GlHandler owns the EglCore, the
 * current EglSurface and the first SurfaceTexture handed to drawFrame. It reaches the view only
 * through a weak reference and checks it on every message. Drawing casts the view's renderer to
 * VideoTextureBinder to size the viewport.
 */
package com.prinevio.videoeditor.textset.texteditassist.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.assets.SnackbarUtils;
import app.textedit.listener.VideoTextureBinder;
import egl.EglSurface;
import egl.EglCore;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Set through setRenderer; drawFrame casts it to VideoTextureBinder, so the instance given
     * here must be one.
     */
    public Renderer renderer;
    public GlHandler glHandler;
    /**
     * Wraps the latest SurfaceTexture. It is created on the UI thread, then read and released on
     * the GL thread by initGl, recreateGLSurface and destroySurface.
     */
    public Surface surface;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Started before getLooper is called, because HandlerThread.getLooper returns null for a
        // thread that is not started and otherwise waits for the looper.
        HandlerThread handlerThread = new HandlerThread("GlThread");
        handlerThread.start();
        glHandler = new GlHandler(handlerThread.getLooper(), this);
        // Non-opaque, so transparent pixels let the content behind the view show through.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public EglCore getGLCore() {
        return glHandler.glCore;
    }

    public GlHandler getGLHandler() {
        return glHandler;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureAvailable: " + width + "," + height);
        // A new Surface wraps each SurfaceTexture; recreateGLSurface compares it by reference with
        // the EGL surface's target to decide whether to rebuild.
        this.surface = new Surface(surface);
        GlHandler glHandler = this.glHandler;
        if (glHandler != null) {
            // Message 0 (create) is queued before message 3 (recreate), and the looper runs them
            // in that order, so the recreate step finds the surface that initGl just made.
            glHandler.sendMessage(glHandler.obtainMessage(0));
        }
        GlHandler handler = this.glHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(3));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GlHandler glHandler = this.glHandler;
        if (glHandler != null) {
            // Returning false means TextureView does not release the SurfaceTexture itself; the GL
            // thread releases it after its EGL surface is gone.
            if (!glHandler.sendMessage(glHandler.obtainMessage(1, surface))) {
                // sendMessage returns false once the GL looper has quit; nothing would then
                // release the texture, so returning true hands its release to TextureView.
                return true;
            }
        }
        Log.e("VideoTextureView", "onSurfaceTextureDestroyed: ");
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureSizeChanged: " + width + "," + height);
        GlHandler glHandler = this.glHandler;
        if (glHandler != null) {
            // A size change only re-runs recreateGLSurface; drawFrame reads the current sizes each
            // time it sets the viewport.
            glHandler.sendMessage(glHandler.obtainMessage(3));
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface Renderer {
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public static class GlHandler extends Handler {
        /**
         * Lives until message 2 releases it; eglSurface is rebuilt whenever the view's Surface
         * changes.
         */
        public EglCore glCore;
        public EglSurface eglSurface;
        /**
         * A weak reference, so the handler thread does not keep a detached view alive; each method
         * returns early when it is cleared.
         */
        public WeakReference<VideoTextureView> viewRef;
        /**
         * Set from the first non-null texture passed to drawFrame and not reset afterwards, not
         * even by destroySurface.
         */
        public SurfaceTexture surfaceTexture;

        public GlHandler(Looper looper, VideoTextureView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        /**
         * EglCore is created once and reused; an existing EGL surface is kept. If surface creation
         * throws, eglSurface stays null and nothing is made current.
         */
        public final void initGl() {
            VideoTextureView view = this.viewRef.get();
            if (view == null) {
                SnackbarUtils.show("create gl context fail because surfaceView weak ref is null");
                return;
            }
            if (this.glCore == null) {
                this.glCore = new EglCore(null, 1);
            }
            if (this.eglSurface == null) {
                EglSurface newSurface;
                try {
                    newSurface = this.eglSurface = new EglSurface(this.glCore, view.getSurface(), false);
                } catch (Exception e) {
                    Log.e("VideoTextureView", "createContext: ", e);
                    return;
                }
                // Made current only when the surface is first created; later calls leave the
                // existing surface untouched.
                newSurface.makeCurrent();
            }
            Renderer renderer = view.renderer;
            if (renderer != null) {
                Objects.requireNonNull(renderer);
            }
        }

        /**
         * Draws only when an EGL surface exists, a texture is known (stored or passed in), and the
         * view and its renderer are present. If the view or renderer is gone, it does nothing. If
         * there is no texture, it only swaps buffers. For example, drawFrame(null) before any
         * message 4 arrives just swaps.
         */
        public final void drawFrame(SurfaceTexture newSurfaceTexture) {
            EglSurface eglSurface = this.eglSurface;
            if (eglSurface != null && (this.surfaceTexture != null || newSurfaceTexture != null)) {
                VideoTextureView view = this.viewRef.get();
                if (view != null && view.renderer != null) {
                    if (this.surfaceTexture == null) {
                        this.surfaceTexture = newSurfaceTexture;
                    }
                    this.eglSurface.makeCurrent();
                    // The viewport is set first to the view size, then reset to the binder's
                    // texture view size when that view exists; the later call wins.
                    GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());
                    VideoTextureBinder binder = (VideoTextureBinder) view.renderer;
                    TextureView textureView = binder.textureView;
                    if (textureView != null) {
                        GLES20.glViewport(0, 0, textureView.getWidth(), binder.textureView.getHeight());
                    }
                    this.eglSurface.swapBuffers();
                }
                // Returns here even when the view or renderer is gone, so in that case no swap
                // happens.
                return;
            }
            if (eglSurface != null) {
                eglSurface.swapBuffers();
            }
        }

        /**
         * Rebuilds the EGL surface when none exists or it targets a different Surface than the
         * view holds now, then draws once. Otherwise it swaps and draws twice on the existing
         * surface. It passes glCore as built by initGl, so it expects message 0 to have run first.
         */
        public final void recreateGLSurface() {
            VideoTextureView view = this.viewRef.get();
            if (view == null) {
                SnackbarUtils.show("create gl context fail because surfaceView weak ref is null");
                return;
            }
            Renderer renderer = view.renderer;
            if (renderer != null) {
                view.getWidth();
                view.getHeight();
                Objects.requireNonNull(renderer);
            }
            EglSurface eglSurface = this.eglSurface;
            if (eglSurface == null || eglSurface.surface != view.getSurface()) {
                EglSurface oldSurface = this.eglSurface;
                if (oldSurface != null) {
                    oldSurface.release();
                    // Cleared before the new surface is built, so a failing constructor leaves
                    // null rather than a released surface.
                    this.eglSurface = null;
                }
                try {
                    this.eglSurface = new EglSurface(this.glCore, view.getSurface(), false);
                } catch (Exception e) {
                    Log.e("VideoTextureView", "recreateGLSurface: ", e);
                    return;
                }
                drawFrame(null);
                return;
            }
            this.eglSurface.swapBuffers();
            drawFrame(null);
            drawFrame(null);
        }

        /**
         * Releases the view's Surface wrapper before the EGL surface. The view keeps pointing at
         * the released Surface until the next onSurfaceTextureAvailable replaces it.
         */
        public final void destroySurface() {
            VideoTextureView view = this.viewRef.get();
            if (view != null && view.getSurface() != null) {
                view.getSurface().release();
            }
            EglSurface eglSurface = this.eglSurface;
            if (eglSurface != null) {
                eglSurface.release();
                this.eglSurface = null;
            }
        }

        // 0: create context, 1: release surface, 2: release all and quit, 3: recreate surface, 4: draw frame
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // Exceptions and Errors are logged and swallowed, so one failed GL call does not end
            // the GL thread's looper.
            try {
                int i = msg.what;
                if (i == 0) {
                    initGl();
                } else if (i == 1) {
                    destroySurface();
                    // The texture comes from onSurfaceTextureDestroyed and is released only after
                    // the EGL surface, which matches that callback returning false.
                    if (msg.obj instanceof SurfaceTexture) {
                        ((SurfaceTexture) msg.obj).release();
                    }
                } else if (i == 2) {
                    destroySurface();
                    EglCore glCore = this.glCore;
                    if (glCore != null) {
                        glCore.release();
                        this.glCore = null;
                    }
                    // handleMessage runs on this looper, so quitting it ends the GL thread;
                    // sendMessage returns false after that.
                    Looper.myLooper().quit();
                } else if (i == 3) {
                    recreateGLSurface();
                } else if (i == 4) {
                    // obj may be null; drawFrame then falls back to the stored texture.
                    drawFrame((SurfaceTexture) msg.obj);
                }
            } catch (Exception e) {
                Log.e("OPENGL-EXP", "handleMessage: " + e.getMessage());
            } catch (Error e2) {
                Log.e("OPENGL-ERR", "handleMessage: " + e2.getMessage());
            }
        }
    }
}
