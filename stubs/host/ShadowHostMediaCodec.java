/*
 * Stand-in for the device's video encoder under Robolectric (these machines have none).
 * Robolectric's ShadowMediaCodec passes each queued input buffer through to an output buffer but
 * has no input surface. This adds createInputSurface (a Surface on a SurfaceTexture): each frame
 * drawn to it (eglSwapBuffers, see ShadowHostEGL14) comes out as one encoded buffer at the
 * frame's presentation time (eglPresentationTimeANDROID), an Annex-B H.264 slice NAL unit (IDR on
 * every key frame, by KEY_FRAME_RATE and KEY_I_FRAME_INTERVAL) carrying the frame number; and
 * signalEndOfInputStream gives the end-of-stream buffer. It also registers an AAC encoder whose
 * buffers hold the KEY_MAX_INPUT_SIZE chunks the exporter queues (Robolectric's default codec
 * holds 512 bytes); like Robolectric's, it passes its input through.
 * Register it (with ShadowHostEGL14, ShadowHostEGLExt) in robolectric.properties: shadows=...
 */
package host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

@Implements(MediaCodec.class)
public class ShadowHostMediaCodec extends ShadowMediaCodec {
    /** Each input surface made by createInputSurface, to the encoder it feeds. */
    static final Map<Surface, ShadowHostMediaCodec> inputSurfaces = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject private MediaCodec codec;
    private long frames;
    private long lastTimeUs;
    private volatile boolean released;

    /** Registered at each AAC encoder's creation: Robolectric clears its codec list after every test. */
    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && MediaFormat.MIMETYPE_AUDIO_AAC.equals(name)) {
            addEncoder(name, new CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputSurfaces.put(surface, this);
        return surface;
    }

    /** A frame was drawn to surface for timeUs: the encoder it feeds puts out one encoded frame. */
    static void frameDrawn(Surface surface, long timeUs) {
        ShadowHostMediaCodec encoder = inputSurfaces.get(surface);
        if (encoder == null) {
            return;
        }
        MediaFormat format = encoder.getInputFormat();
        int gop = Math.max(1, Math.round(format.getNumber(MediaFormat.KEY_I_FRAME_INTERVAL, 1).floatValue()
                * format.getNumber(MediaFormat.KEY_FRAME_RATE, 30).floatValue()));
        boolean key = encoder.frames % gop == 0;
        ByteBuffer nal = ByteBuffer.allocate(9).putInt(1).put((byte) (key ? 0x65 : 0x41)).putInt((int) encoder.frames++);
        encoder.queue(nal.array(), timeUs, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(new byte[0], lastTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** Waits, as a full encoder queue would, for a free buffer, and hands data on as its output. */
    private void queue(byte[] data, long timeUs, int flags) {
        int index = -1;
        while (!released && (index = codec.dequeueInputBuffer(10_000)) < 0) {
        }
        if (index >= 0) {
            codec.getInputBuffer(index).put(data);
            codec.queueInputBuffer(index, 0, data.length, timeUs, flags);
            lastTimeUs = timeUs;
        }
    }

    @Implementation
    protected void native_release() {
        released = true;
        inputSurfaces.values().removeIf(e -> e == this);
    }
}
