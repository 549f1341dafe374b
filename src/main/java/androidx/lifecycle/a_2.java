package androidx.lifecycle;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.export2.ExportConfig;
import app.export2.VideoExporter;
import app.stock.UserStockManager;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 4 UserStockManager (save the stock lists), 6 VideoExporter encoder worker, 8
 * HTTextAnimListAdapter item, 9 ColorPickerDialog, 10 TimeLineView wave load. Each part adds the
 * case of its own class.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                // Off the main thread: write favourites, recently used and the third-party infos.
                ((UserStockManager) target).saveStockData();
                return;
            }
            case 6:
                encodeFrames((VideoExporter) target);
                return;
            case 10: {
                // Off the main thread: the timeline audio bar's file decoded and reduced to one
                // peak per 10 ms (441 stereo frames), handed to its waveform on the main thread.
                com.prinevio.videoeditor.widget.timelineview.TimelineItemView bar =
                        (com.prinevio.videoeditor.widget.timelineview.TimelineItemView) target;
                com.prinevio.videoeditor.model.project.attachment.Audio audio =
                        (com.prinevio.videoeditor.model.project.attachment.Audio) bar.item;
                short[] pcm = com.prinevio.videoeditor.qvs.audio.AudioMixer.decode(audio.mmd.filePath, 0L, 0L);
                if (pcm == null || pcm.length == 0) {
                    return;
                }
                final int window = 882;
                final short[] peaks = new short[(pcm.length + window - 1) / window];
                for (int i = 0; i < pcm.length; i++) {
                    int v = Math.abs((int) pcm[i]);
                    if (v > peaks[i / window]) {
                        peaks[i / window] = (short) Math.min(v, Short.MAX_VALUE);
                    }
                }
                bar.post(() -> {
                    if (bar.waveformView != null) {
                        bar.waveformView.setSampledData(peaks);
                        bar.waveformView.invalidate();
                    }
                });
                return;
            }
            case 9:
                // The colour picker's value bar is laid out: draw its overlay from the hue.
                ((com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog) target).updateOverlayColor();
                return;
            case 8: {
                // Stand-in for issue 22's case (written there): the row's preview fitted to the row.
                com.prinevio.videoeditor.textset.textedit.select.HTTextAnimListAdapter.ViewHolder holder =
                        (com.prinevio.videoeditor.textset.textedit.select.HTTextAnimListAdapter.ViewHolder) target;
                holder.previewView.setFitRect(new android.graphics.RectF(0, 0, holder.itemView.getWidth(), holder.itemView.getHeight()));
                return;
            }
            default:
                throw new IllegalArgumentException("a_2 mode " + mode);
        }
    }

    /**
     * The encoder side of an export (encoder thread, sharedEglCore): sets up the H.264 encoder
     * with an input surface (then marks the exporter ready for the muxer, `released`), and draws
     * each ready render slot, in order, onto that surface with the slot's time; after the last
     * frame it ends the encoder's input. Progress goes to the exporter's ExportListener.
     */
    public static void encodeFrames(VideoExporter exporter) {
        ExportConfig config = exporter.source;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, Math.round(config.frameRate)));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval);
            exporter.videoBufferInfo = new MediaCodec.BufferInfo();
            exporter.videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            exporter.videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            exporter.inputSurface = exporter.videoEncoder.createInputSurface();
            exporter.videoEncoder.start();
            exporter.eglWindowSurface = exporter.sharedEglCore.createWindowSurface(exporter.inputSurface);
            exporter.sharedEglCore.makeCurrent(exporter.eglWindowSurface);
            exporter.shaderProgram.ensureProgram();
            exporter.shaderProgram.setViewport(0, 0, config.width, config.height);
        } catch (Throwable t) {
            Log.e("GLVideoExporter", "video encoder setup: ", t);
            synchronized (exporter.stateLock) {
                if (exporter.state == 1) {
                    exporter.state = 2;
                }
            }
            finishEncoding(exporter);
            exporter.reportError(1003, "video mediaCodec setup failed.", t, null);
            return;
        }
        synchronized (exporter.frameLock) {
            exporter.released = true;
            exporter.frameLock.notifyAll();
        }
        try {
            for (int index = 0; exporter.state == 1; index++) {
                VideoExporter.RenderSlot slot;
                exporter.lock.lock();
                try {
                    slot = exporter.renderSlots.get(index % exporter.slotCount);
                    while (!slot.ready && !exporter.videoInputEnded && exporter.state == 1) {
                        exporter.readyCondition.await(10, TimeUnit.MILLISECONDS);
                    }
                } finally {
                    exporter.lock.unlock();
                }
                if (!slot.ready) {
                    break;
                }
                if (slot.fence != 0) {
                    GLES30.glWaitSync(slot.fence, 0, GLES30.GL_TIMEOUT_IGNORED);
                    GLES30.glDeleteSync(slot.fence);
                    slot.fence = 0;
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glViewport(0, 0, config.width, config.height);
                exporter.shaderProgram.bindTexture(exporter.shaderProgram.getImageTextureName(), slot.renderer);
                exporter.shaderProgram.drawWith(null);
                long timeUs = slot.timestamp;
                exporter.sharedEglCore.setPresentationTime(exporter.eglWindowSurface, timeUs * 1000L);
                exporter.sharedEglCore.swapBuffers(exporter.eglWindowSurface);
                exporter.lock.lock();
                try {
                    slot.ready = false;
                    exporter.doneCondition.signalAll();
                } finally {
                    exporter.lock.unlock();
                }
                if (exporter.config != null) {
                    exporter.config.onProgress(timeUs, config.durationUs);
                }
            }
            if (exporter.state == 1) {
                exporter.videoEncoder.signalEndOfInputStream();
            }
        } catch (Throwable t) {
            Log.e("GLVideoExporter", "encode: ", t);
            synchronized (exporter.stateLock) {
                if (exporter.state == 1) {
                    exporter.state = 2;
                }
            }
            exporter.reportError(1003, "video encode failed.", t, null);
        } finally {
            finishEncoding(exporter);
        }
    }

    /** Lets the muxer side release the encoder; the surfaces go once the render side is done with the slots (see releaseSurfaces). */
    private static void finishEncoding(VideoExporter exporter) {
        synchronized (exporter.frameLock) {
            exporter.released = true;
            exporter.videoEncoderFlushed = true;
            exporter.frameLock.notifyAll();
        }
        exporter.releaseSurfaces();
    }
}
