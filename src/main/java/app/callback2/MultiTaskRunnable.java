/*
 * One Runnable runs one of six small jobs chosen by kind, casting target and payload to the types
 * that job needs. The jobs cover pausing the activity before UI work, selecting a filter tab,
 * tearing down a renderer's EGL resources, returning a framebuffer to its cache, cancelling a
 * thumbnail request, and removing audio attachments from the preview. Kind 5 and any higher value
 * take the default branch.
 */
package app.callback2;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.config.filter.FilterConfig;

import app.filter3.FilterNode;
import app.preview.PreviewPlayer;
import app.thumb.ThumbClient;
import app.render.context.FrameBufferCache;
import egl.EglCore;
import gl.FrameBuffer;
import render.GLRenderer;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object payload;

    public MultiTaskRunnable(Object target, Object arg, int kind ) {
        this.kind = kind;
        this.target = target;
        this.payload = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                CompositionActivity activity = (CompositionActivity) this.target;
                Runnable task = (Runnable) this.payload;
                // The pause and the flag change together under the activity lock, and the UI work
                // is posted only after the lock is released.
                synchronized (activity.lock) {
                    activity.setPaused(true);
                    activity.stateFlag = true;
                }
                activity.runOnUiThread(new ActivityRunnable(activity, task, 1));

                break;
            case 1:
                EffectEditMenu menu = (EffectEditMenu) this.target;
                FilterConfig[] selected = (FilterConfig[]) this.payload;
                // A null slot clears the tab selection.
                menu.tabLayoutFilter.setSelectedItem(selected[0] != null ? selected[0].groupId : null);

                break;
            case 2:
                GLRenderer renderer = (GLRenderer) this.target;
                CountDownLatch latch = (CountDownLatch) this.payload;
                Objects.requireNonNull(renderer);
                // The countdown is in finally, so the waiting thread is released even if the
                // texture release or the EGL calls throw.
                try {
                    renderer.surfaceTexture.release();
                    renderer.surfaceTexture = null;
                    EglCore eglEnv = renderer.eglEnv;
                    if (eglEnv != null) {
                        eglEnv.makeCurrent();
                        EGLSurface pbufferSurface = renderer.pbufferSurface;
                        // The pbuffer surface is destroyed while the context is current, then the
                        // whole EGL environment is released.
                        EGL14.eglDestroySurface(eglEnv.eglDisplay, pbufferSurface);
                        eglEnv.release();
                    }
                } finally {
                    latch.countDown();
                }

                break;
            case 3:
                FilterNode filterNode = (FilterNode) this.target;
                FrameBuffer fb = (FrameBuffer) this.payload;
                ((FrameBufferCache) filterNode.textureProvider).recycle(fb);
                break;
            case 4:
                ThumbClient client = (ThumbClient) this.target;
                int[] bfc = (int[]) this.payload;
                // cancel(true) may interrupt a request that is already running.
                if (client.pending != null) client.pending.cancel(true);

                // The shared counter is changed under its own monitor, and notifyAll wakes threads
                // waiting on it to recheck the count.
                synchronized (bfc) {
                    bfc[0]--;
                    bfc.notifyAll();
                }
                break;
            default:
                PreviewPlayer previewPlayer = (PreviewPlayer) this.target;
                List items = (List) this.payload;
                // Each item leaves the project's attachment list and the audio player; the list
                // must hold TimelineItemBase objects.
                for (Object item : items) {
                    previewPlayer.audioPlayer.project.attachments.remove(item);
                    previewPlayer.audioPlayer.removeAudio((com.prinevio.videoeditor.model.project.params.TimelineItemBase) item);
                }
        }
    }

}
