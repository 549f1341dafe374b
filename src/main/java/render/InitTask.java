/*
 * Runnable with two modes chosen by the constructor. Kind 0 finishes GLRenderer setup on its
 * notify thread. Kind 1 builds an EGL core and a pbuffer surface for an EglWorker on whichever
 * thread runs it. The untyped fields are cast back in run according to kind. Both modes count the
 * latch down in finally, so the thread that posted the task stops waiting even if setup throws.
 */
package render;

import android.graphics.SurfaceTexture;
import android.util.Log;

import app.geometry.Size2;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import egl.EglCore;
import egl.EglWorker;
import math.MathUtils;

import java.util.concurrent.CountDownLatch;

public final class InitTask implements Runnable {
    public final Object target;
    /**
     * For kind 0 this holds the renderer's max size; for kind 1 it holds the EGL type.
     */
    public final int value;
    public final Object extra;
    public final CountDownLatch latch;

    public final int kind;

    public InitTask(GLRenderer owner, int width, MediaMetadata metadata, CountDownLatch latch) {
        kind = 0;
        target = owner;
        value = width;
        extra = metadata;
        this.latch = latch;
    }

    public InitTask(EglWorker owner, EglCore core, int type, CountDownLatch latch) {
        kind = 1;
        target = owner;
        extra = core;
        value = type;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                GLRenderer owner = (GLRenderer) target;
                int width = value;
                MediaMetadata metadata = (MediaMetadata) extra;
                CountDownLatch latch = this.latch;
                try {
                    // The SurfaceTexture attaches to the texture in the GL context current on this
                    // thread, so eglEnv must be made current first.
                    owner.eglEnv.makeCurrent(owner.pbufferSurface);
                    owner.surfaceTexture = new SurfaceTexture(owner.oesTexture.id());
                    final Size2 newSize = MathUtils.fitSize(width, metadata.fixedA());
                    owner.surfaceTexture.setDefaultBufferSize(newSize.width, newSize.height);
                } catch (Exception error) {
                    owner.errors.add(error);
                    Log.e(owner.tag, "doInit: ", error);
                } finally {
                    latch.countDown();
                }
                return;
            }
            default: {
                EglWorker owner = (EglWorker) target;
                EglCore sharedEnv = (EglCore) extra;
                int type = value;
                CountDownLatch latch = this.latch;
                try {
                    // Kind 1 has no catch, so an exception still propagates to the thread's looper
                    // after the latch is counted down.
                    owner.core = new EglCore(sharedEnv == null ? null : sharedEnv.context, type);
                    owner.surface = owner.core.createOffscreenSurface(2, 2);
                    owner.core.makeCurrent(owner.surface);
                } finally {
                    latch.countDown();
                }
            }
        }
    }
}
