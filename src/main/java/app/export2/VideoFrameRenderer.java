/*
 * Turns a video source into export frames. BaseDecoder decodes into an external OES texture,
 * sourcePass copies each decoded frame into an offscreen GlFrameBuffer held by a BufferedFrame,
 * and doDraw draws the buffered frame at or before each requested source time through outputPass.
 * onSizeChanged must run first: it sizes the pool from free heap, prepares the GL passes, starts
 * the decoder and a handler thread, and decodes the first frame. onFrameAvailable reuses the
 * buffered window when it covers the mapped time; otherwise it trims the window, seeks when needed
 * and decodes forward. release frees the decoder, GL objects, framebuffers and thread, then logs
 * the fill and render totals.
 */
package app.export2;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.gl.filter2.AntiAliasTextureFilter;
import app.gl.filter2.ExternalOesFilter;
import app.media.TextBuilder;
import app.media2.MediaType;
import app.task.RunnableWithFuture;
import gl.ExternalOesTexture;
import gl.GlFrameBuffer;
import gl.RenderTarget;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes a video into a pool of frame buffers and draws the buffered frame
 * nearest to each requested time.
 */
public class VideoFrameRenderer implements ExportListener2 {
    public final MediaMetadata metadata;
    public final ExternalOesFilter sourcePass;
    public final AntiAliasTextureFilter outputPass;
    public final ExternalOesTexture textureDrawer;
    /**
     * The frame pool. Indices 0 to bufferedCount-1 hold decoded frames in decode order. The other
     * entries are reset and hold Long.MAX_VALUE, so binary searches place them after every real
     * time.
     */
    public final List<BufferedFrame> frames;
    /**
     * Number of pool entries, set from available heap in onSizeChanged.
     */
    public int maxBufferSize;
    public int width;
    public int height;
    /**
     * Count of valid frames at the front of frames.
     */
    public int bufferedCount;
    /**
     * Monitor for paused; the empty array serves only as a lock.
     */
    public final int[] lock = {};
    /** Decoding waits while this is set. */
    public boolean paused;
    /** Reused as the search key when looking up the frame to draw. */
    public final BufferedFrame searchFrame = new BufferedFrame();

    public VideoFrameRenderer(MediaMetadata metadata) {
        if (metadata == null || metadata.mediaType != MediaType.VIDEO) {
            throw new IllegalArgumentException("mmd->" + metadata);
        }
        this.metadata = metadata;
        this.sourcePass = new ExternalOesFilter();
        this.outputPass = new AntiAliasTextureFilter();
        this.textureDrawer = new ExternalOesTexture();
        this.frames = new LinkedList<>();
    }

    @Override
    public void onSizeChanged(ExportConfig config, int width, int height) {
        // Bytes for one RGBA frame at 4 per pixel. Example: 1280×720 gives 3,686,400 bytes; with
        // 209,715,200 bytes of free heap, maxBufferSize is 56 (56.9 rounded down).
        long memPer = width * height * 4;
        Runtime runtime = Runtime.getRuntime();
        // Free heap is the heap limit minus the memory in use now.
        long memAvi = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        this.maxBufferSize = (int) (memAvi / memPer);

        Log.e("VideoRenderer", TextBuilder.begin("init: maxBufferSize->").append(this.maxBufferSize)
                .append(" memPer->").append(memPer)
                .append(" maxAvai->").append(memAvi)
                .toString());

        frames.clear();
        List list = frames;
        int count = maxBufferSize;
        BufferFactory factory = BufferFactory.FRAME_FACTORY;
        // frames was just cleared, so this throws only when the count is negative.
        if (list == null || !list.isEmpty() || count < 0) {
            throw new IllegalArgumentException("list->" + list + " count->" + count + " factory->" + factory);
        }
        // Entries start reset with no target; a framebuffer is created when a frame is first
        // written into the entry.
        for (int i = 0; i < count; i++) {
            list.add(factory.get());
        }

        sourcePass.ensureProgram();
        sourcePass.setViewport(0, 0, width, height);

        this.width = width;
        this.height = height;

        textureDrawer.init(null);

        outputPass.ensureProgram();
        outputPass.setViewport(0, 0, width, height);

        try {
            this.decoder = new BaseDecoder(metadata);
            HandlerThread thread = this.handlerThread = new HandlerThread("VideoRenderer st");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            CountDownLatch latch = new CountDownLatch(1);
            Exception[] err = new Exception[]{null};
            // Runs the setup task on the new handler thread and blocks until the task counts down
            // the latch; an exception it left in err is rethrown and wrapped below.
            handler.post(new RunnableWithFuture(this, latch, err, 1));
            latch.await();
            if (err[0] != null) {
                throw err[0];
            }

            // Decoding from 0 gives the first frame's time for endTimeUs, which later flags frames
            // that begin the stream; if no frame decodes, 0 is used.
            this.decoder.startCodec();
            this.decoder.seekTo(0);
            if (!this.decoder.decodeNextFrame()) {
                this.endTimeUs = 0;
            } else {
                this.endTimeUs = this.decoder.lastPresentationTimeUs;
            }
            // The listener is attached only after this first decode.
            this.decoder.listener = new FrameListener(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Timing totals start at zero on each size change; release logs them.
        this.fillTimeMs = 0;
        this.renderTimeMs = 0;
    }

    public BaseDecoder decoder;
    public HandlerThread handlerThread;

    /** Presentation time of the first decoded frame; frames with this time are marked as first. */
    public long endTimeUs;

    @Override
    public void onFrameAvailable(ExportConfig config, RenderTarget target, long presentationTimeUs) {
        // Export time becomes source time here; a subclass can remap it, for example to reverse
        // playback.
        final long outSrcTimeUs = mapTime(presentationTimeUs);
        // The window is enough if the time lies between the first and last buffered frames, after
        // the last frame when it is the stream's last, or before the first frame when it is the
        // stream's first. Example: with frames buffered at 0, 33,333 and 66,666 µs, a request for
        // 50,000 µs draws without decoding.
        boolean update = bufferedCount > 0 &&
                (
                        outSrcTimeUs >= frames.get(0).timeUs
                                && outSrcTimeUs <= frames.get(bufferedCount - 1).timeUs

                                || outSrcTimeUs > frames.get(bufferedCount - 1).timeUs
                                && frames.get(bufferedCount - 1).lastFrame

                                || outSrcTimeUs < frames.get(0).timeUs
                                && frames.get(0).firstFrame
                );
        if (!update) {
            long ts = System.currentTimeMillis();
            if (bufferedCount > 0) {
                // Keeps only the newest buffered frame and moves it to index 0; the reset frames
                // keep their framebuffers for reuse.
                for (int i = 0; i < bufferedCount - 1; ++i) {
                    frames.get(i).reset();
                }
                Collections.swap(frames, 0, bufferedCount - 1);
                bufferedCount = 1;
                // Frames decoded for an earlier target would follow this later frame, so drop it.
                if (outSrcTimeUs < frames.get(0).timeUs) {
                    frames.get(0).reset();
                    bufferedCount = 0;
                }
            }
            // Seeks when going back to or before the last decoded frame, or past
            // decoder.keyFrameEndUs; otherwise decoding continues forward from the current
            // position.
            if (outSrcTimeUs <= decoder.lastPresentationTimeUs
                    || outSrcTimeUs > decoder.keyFrameEndUs) {
                decoder.seekTo(outSrcTimeUs);
                if (decoder.lastPresentationTimeUs < 0) {
                    // step back until the seek lands on a frame
                    long test = outSrcTimeUs;
                    // Each retry moves 1,000 µs earlier and stops once a frame is found or the
                    // time drops below 0.
                    while (test >= 0 && decoder.lastPresentationTimeUs < 0) {

                        test -= 1000;
                        decoder.seekTo(test);
                    }
                }
            }
            long pts;
            do {
                boolean nextDecodeSuc = decoder.decodeNextFrame();
                synchronized (lock) {
                    // Decoding stays blocked while paused is set; the wait ends only through a
                    // notify on lock.
                    while (paused) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.e("VideoRenderer", "onFrameDecoded: ", e);
                            throw new RuntimeException(e);
                        }
                    }
                }
                if (!nextDecodeSuc) {
                    // End of stream flags the newest buffered frame as last, so later times past
                    // it reuse that frame; any other failure throws.
                    if (decoder.outputEos) {
                        if (bufferedCount > 0) {
                            frames.get(bufferedCount - 1).lastFrame = true;
                        }
                    } else {
                        throw new RuntimeException();
                    }

                    break;
                }
                pts = decoder.lastPresentationTimeUs;
                decoder.surfaceTexture.updateTexImage();
                sourcePass.textureMatrixBuffer.update(decoder.surfaceTexture);

                // When all maxBufferSize entries are used, the oldest moves to the tail reset,
                // which keeps reset entries after the valid ones.
                if (bufferedCount >= maxBufferSize) {
                    // pool is full: recycle the oldest frame to the tail
                    BufferedFrame v = frames.remove(0);
                    v.reset();
                    frames.add(v);
                    --bufferedCount;
                }
                BufferedFrame to = frames.get(bufferedCount);
                int width = this.width;
                int height = this.height;
                // A target is created again only when it is missing or has another size, so reset
                // entries reuse their framebuffers.
                if (to.target == null || to.target.getWidth() != width || to.target.getHeight() != height) {
                    if (to.target != null) {
                        GlFrameBuffer.release(to.target);
                        to.target = null;
                    }
                    to.target = GlFrameBuffer.createWithTexture(width, height);
                    if (to.target == null || !to.target.isInitialized()) {
                        throw new RuntimeException("???");
                    }
                }

                GLES20.glUseProgram(sourcePass.program);
                sourcePass.bindTexture("inputImageTexture", textureDrawer);
                sourcePass.drawWith(to.target);
                GLES20.glUseProgram(0);

                to.timeUs = pts;
                // A frame whose time matches the first decoded frame's time is marked as the start
                // of the stream.
                if (pts == endTimeUs) {
                    to.firstFrame = true;
                }
                bufferedCount += 1;
            } while (pts < outSrcTimeUs);
            this.fillTimeMs += System.currentTimeMillis() - ts;


            ts = System.currentTimeMillis();
            doDraw(target, outSrcTimeUs);
            this.renderTimeMs += System.currentTimeMillis() - ts;
        } else {

            long ts = System.currentTimeMillis();
            doDraw(target, outSrcTimeUs);
            this.renderTimeMs += System.currentTimeMillis() - ts;
        }
    }

    /**
     * Picks the frame at the requested time, or the last one before it, and draws its texture into
     * target.
     */
    public final void doDraw(RenderTarget target, final long outSrcTimeUs) {
        this.searchFrame.timeUs = outSrcTimeUs;
        int i = Collections.binarySearch(frames, this.searchFrame, FrameTimeComparator.INSTANCE);
        // A miss gives -(insertion point)-1. The frame before that point is used, or frame 0 when
        // the time is before all frames. Example: with frames 0, 33,333 and 66,666, a request for
        // 50,000 gives -3, insertion point 2, so index 1 (33,333).
        i = i < 0 ? ((i == -0 - 1) ? 0 : (-i - 1 - 1)) : i;
        BufferedFrame nearest = frames.get(i);
        GLES20.glUseProgram(outputPass.program);
        outputPass.bindTexture(outputPass.getImageTextureName(), nearest.target.attachedTexture);
        outputPass.drawWith(target);
        GLES20.glUseProgram(0);
    }

    /**
     * Source time equals export time here; subclasses override this to remap it.
     */
    public long mapTime(long srcTimeUs) {
        return srcTimeUs;
    }

    public long fillTimeMs;
    public long renderTimeMs;

    /**
     * The codec stop, codec release and extractor release each have their own catch, so one
     * failure still lets the later resources be freed.
     */
    @Override
    public void release() {
        GLES20.glUseProgram(0);
        this.sourcePass.destroy();
        BaseDecoder decoder = this.decoder;
        if (decoder != null) {
            // release the decoder's surfaces, codec and extractor
            decoder.frameAvailable = true;
            SurfaceTexture surfaceTexture = decoder.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                decoder.surfaceTexture = null;
            }
            Surface surface = decoder.outputSurface;
            if (surface != null) {
                surface.release();
                decoder.outputSurface = null;
            }
            decoder.hasOutput = false;
            MediaCodec codec = decoder.codec;
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                try {
                    decoder.codec.release();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                decoder.codec = null;
            }
            try {
                MediaExtractor extractor = decoder.extractor;
                if (extractor != null) {
                    extractor.release();
                }
            } catch (Exception e) {
                Log.e("BaseDecoder", "release: ", e);
            } finally {
                decoder.extractor = null;
            }
            this.decoder = null;
        }
        this.textureDrawer.release();
        GLES20.glUseProgram(0);
        this.outputPass.destroy();

        // Releases every pool framebuffer and resets each entry.
        for (BufferedFrame frame : frames) {
            if (frame.target != null) {
                GlFrameBuffer.release(frame.target);
                frame.target = null;
            }
            frame.reset();
        }

        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            this.handlerThread = null;
        }

        // Formatting a millisecond count as a GMT time prints it as an elapsed duration; for
        // example, 83,250 ms prints as 00:01:23.250.
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();
        date.setTime(this.fillTimeMs);
        String fillBefore = fmt.format(date);
        date.setTime(this.renderTimeMs);
        Log.e("VideoRenderer", "DEBUG_TIME_OVERHEAD: fillBefore->" + fillBefore
                + " renderFrameCostStr->" + fmt.format(date));
    }

    /** The decoder's listener: its renderer waits (paused) until a decoded frame is available. */
    public static class FrameListener implements BaseDecoder.DecodeListener {
        public final VideoFrameRenderer renderer;

        public FrameListener(VideoFrameRenderer renderer) {
            this.renderer = renderer;
        }
    }

    public static class BufferedFrame {
        public GlFrameBuffer target;
        /** Source presentation time of the buffered frame. */
        public long timeUs;
        public boolean firstFrame;
        public boolean lastFrame;

        public BufferedFrame() {
            reset();
        }

        /**
         * Long.MAX_VALUE sorts a reset frame after every decoded one; target is kept, so its
         * framebuffer can be reused.
         */
        public void reset() {
            this.timeUs = Long.MAX_VALUE;
            this.lastFrame = false;
            this.firstFrame = false;
        }

        @Override
        public String toString() {
            return "VFrame{" +
                    ", srcTimeUs=" + timeUs +
                    ", srcFirstFrame=" + firstFrame +
                    ", srcLastFrame=" + lastFrame +
                    '}';
        }
    }
}
