package androidx.lifecycle;

import android.opengl.GLES20;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.export2.ExportConfig;
import app.export2.VideoExporter;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 7 VideoExporter render worker, 10 TimeLineView long press. Each part adds the case
 * of its own class.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int mode;

    public b_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7:
                renderFrames((VideoExporter) target);
                return;
            case 10: {
                // LongPressCheckTask tick (every 30 ms) while a clip being reordered is held at the
                // timeline's edge: the timeline scrolls by the edge speed and the dragged tile,
                // placed in content coordinates, moves with it so it stays under the finger.
                com.prinevio.videoeditor.widget.timelineview.TimeLineView view = ((app.timeline.LongPressCheckTask) target).timeLineView;
                if (!view.edgeAutoScroll || !view.isUpdating || view.draggingClipView == null) {
                    return;
                }
                int scrollX = view.scrollView.getScrollX();
                view.scrollView.scrollBy(view.edgeScrollSpeed, 0);
                view.draggingClipView.setX(view.draggingClipView.getX() + view.scrollView.getScrollX() - scrollX);
                return;
            }
            default:
                throw new IllegalArgumentException("b_2 mode " + mode);
        }
    }

    /**
     * The render side of an export (render thread, eglCore): one frame every 1/frameRate s from 0
     * to the duration is drawn by the exporter's ExportListener2 into the next free render slot,
     * which is then handed to the encoder side (slot.ready, readyCondition). Ends with
     * videoInputEnded and, once its GL is released, surfaceReady, also on cancel or error.
     */
    public static void renderFrames(VideoExporter exporter) {
        ExportConfig config = exporter.source;
        try {
            exporter.encoderEglSurface = exporter.eglCore.createOffscreenSurface(1, 1);
            exporter.eglCore.makeCurrent(exporter.encoderEglSurface);
            exporter.glRenderer.init();
            exporter.listener.onSizeChanged(config, config.width, config.height);
            for (int index = 0; exporter.state == 1; index++) {
                long timeUs = (long) (index * 1000000d / config.frameRate);
                if (timeUs >= config.durationUs) {
                    break;
                }
                VideoExporter.RenderSlot slot;
                exporter.lock.lock();
                try {
                    slot = exporter.renderSlots.get(index % exporter.slotCount);
                    // Waits until the encoder side has consumed this slot's previous frame.
                    while (slot.ready && exporter.state == 1) {
                        exporter.doneCondition.await(10, TimeUnit.MILLISECONDS);
                    }
                } finally {
                    exporter.lock.unlock();
                }
                if (exporter.state != 1) {
                    break;
                }
                slot.ensureSize(config.width, config.height);
                exporter.glRenderer.attachTexture(slot.renderer);
                GLES20.glViewport(0, 0, config.width, config.height);
                exporter.listener.onFrameAvailable(config, exporter.glRenderer, timeUs);
                exporter.glRenderer.detachTexture();
                slot.submitFrame();
                exporter.lock.lock();
                try {
                    slot.timestamp = timeUs;
                    slot.ready = true;
                    exporter.readyCondition.signalAll();
                } finally {
                    exporter.lock.unlock();
                }
            }
        } catch (Throwable t) {
            Log.e("GLVideoExporter", "render: ", t);
            synchronized (exporter.stateLock) {
                if (exporter.state == 1) {
                    exporter.state = 2;
                }
            }
            exporter.reportError(1006, "render failed.", t, null);
        } finally {
            exporter.lock.lock();
            try {
                exporter.videoInputEnded = true;
                exporter.readyCondition.signalAll();
            } finally {
                exporter.lock.unlock();
            }
            try {
                exporter.listener.release();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "render release: ", e);
            }
            try {
                exporter.releaseRenderer();
            } finally {
                // The slots' textures are no longer drawn to: the encoder side may free them.
                synchronized (exporter.surfaceLock) {
                    exporter.surfaceReady = true;
                    exporter.surfaceLock.notifyAll();
                }
            }
        }
    }
}
