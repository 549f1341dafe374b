/*
 * Stand-in for the device's video encoder and decoder under Robolectric (these machines have none).
 * Robolectric's ShadowMediaCodec passes each queued input buffer through to an output buffer but
 * has no input surface. This adds createInputSurface (a Surface on a SurfaceTexture): each frame
 * drawn to it (eglSwapBuffers, see ShadowHostEGL14) comes out as one encoded buffer at the
 * frame's presentation time (eglPresentationTimeANDROID), an Annex-B H.264 slice NAL unit (IDR on
 * every key frame, by KEY_FRAME_RATE and KEY_I_FRAME_INTERVAL) carrying the frame number; and
 * signalEndOfInputStream gives the end-of-stream buffer. As a device's encoders do, an encoder's
 * first output after its format is the codec-specific data (BUFFER_FLAG_CODEC_CONFIG: SPS and PPS
 * for H.264, the AudioSpecificConfig for AAC). It also registers an AAC encoder whose
 * buffers hold the KEY_MAX_INPUT_SIZE chunks the exporter queues (Robolectric's default codec
 * holds 512 bytes); like Robolectric's, it passes its input through.
 * As a decoder configured with an output Surface (on a SurfaceTexture), each output buffer released
 * with render = true is a frame drawn to that SurfaceTexture: its OnFrameAvailableListener hears of
 * it as on a device (the buffers themselves pass through, as in Robolectric's codec). This needs
 * the default (legacy) graphics mode, where Robolectric's Surface keeps its SurfaceTexture.
 * Register it (with ShadowHostEGL14, ShadowHostEGLExt, ShadowHostSurfaceTexture) in robolectric.properties: shadows=...
 */
package host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static android.os.Build.VERSION_CODES.P;

@Implements(MediaCodec.class)
public class ShadowHostMediaCodec extends ShadowMediaCodec {
    /** Each input surface made by createInputSurface, to the encoder it feeds. */
    static final Map<Surface, ShadowHostMediaCodec> inputSurfaces = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject private MediaCodec codec;
    private long frames;
    private long lastTimeUs;
    private volatile boolean released;
    private boolean encoder;

    /** Registered at each AAC encoder's creation: Robolectric clears its codec list after every test. */
    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && MediaFormat.MIMETYPE_AUDIO_AAC.equals(name)) {
            addEncoder(name, new CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
        super.__constructor__(name, nameIsType, encoder);
        this.encoder = encoder;
    }

    @Implementation
    @Override
    protected void native_start() {
        super.native_start();
        if (encoder) {
            MediaFormat format = getInputFormat();
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE, 44100), channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            int rateIndex = java.util.Arrays.asList(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000).indexOf(rate);
            queue(format.getString(MediaFormat.KEY_MIME).startsWith("audio/")
                    ? new byte[]{(byte) (2 << 3 | rateIndex >> 1), (byte) ((rateIndex & 1) << 7 | channels << 3)}
                    : new byte[]{0, 0, 0, 1, 0x67, 66, 0, 31, 0, 0, 0, 1, 0x68}, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        }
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

    /** Decoder side: the Surface it draws to, and the presentation time of each output buffer. */
    private Surface outputSurface;
    private final Map<Integer, Long> outputTimesUs = new ConcurrentHashMap<>();

    @Implementation(minSdk = P)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        outputSurface = surface;
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
    }

    @Implementation
    @Override
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        int index = super.native_dequeueOutputBuffer(info, timeoutUs);
        if (index >= 0) {
            outputTimesUs.put(index, info.presentationTimeUs);
        }
        return index;
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render) {
            frameRendered(index);
        }
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, long renderTimestampNs) {
        super.releaseOutputBuffer(index, renderTimestampNs);
        frameRendered(index);
    }

    /** The output buffer's frame reaches the output surface's SurfaceTexture, at the buffer's time. */
    private void frameRendered(int index) {
        Long timeUs = outputTimesUs.remove(index);
        Object surface = outputSurface == null ? null : Shadow.extract(outputSurface);
        SurfaceTexture texture = surface instanceof ShadowSurface ? ((ShadowSurface) surface).getSurfaceTexture() : null;
        if (texture != null && timeUs != null) {
            ShadowHostSurfaceTexture.frameQueued(texture, timeUs * 1000L);
        }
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
