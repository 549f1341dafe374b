package app.task;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.export2.BaseDecoder;
import app.export2.VideoFrameRenderer;

import java.util.concurrent.CountDownLatch;

/**
 * A task run on another thread that the caller waits for through a latch; an exception is handed
 * back in the one-element array. Mode 1 (VideoFrameRenderer, on its SurfaceTexture thread): gives
 * the decoder a SurfaceTexture on the renderer's OES texture, so frame-available callbacks arrive
 * on that thread, and the Surface the codec renders into.
 */
public final class RunnableWithFuture implements Runnable {
    public final Object target;
    public final CountDownLatch latch;
    public final Exception[] error;
    public final int mode;

    public RunnableWithFuture(Object target, CountDownLatch latch, Exception[] error, int mode) {
        this.target = target;
        this.latch = latch;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            switch (mode) {
                case 1:
                default: {
                    VideoFrameRenderer renderer = (VideoFrameRenderer) target;
                    BaseDecoder decoder = renderer.decoder;
                    SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.textureDrawer.id());
                    surfaceTexture.setOnFrameAvailableListener(decoder.frameAvailableListener);
                    decoder.surfaceTexture = surfaceTexture;
                    decoder.outputSurface = new Surface(surfaceTexture);
                    break;
                }
            }
        } catch (Exception e) {
            error[0] = e;
        } finally {
            latch.countDown();
        }
    }
}
