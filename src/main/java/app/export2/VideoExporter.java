/*
 * Runs a video export in which frames are drawn through two EGL cores, encoded by MediaCodec video
 * and audio encoders, and written by a MediaMuxer. Work is spread across single-thread executors,
 * and exportExecutor carries startup, progress and end notifications. state, guarded by stateLock,
 * goes from 0 to 1 in start, from 1 to 2 in cancel, and from 0 to 3 in destroy; 3 is final.
 * configure must come before start. The drain methods start the muxer only once every expected
 * track format is known, and the release methods wait on volatile flags that other threads set.
 */
package app.export2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.audio.AudioFormat;

import app.callback2.StartupTask;
import app.export.ExportMuxThreadFactory;
import app.export.ExportRenderThreadFactory;
import egl.EglCore;
import egl.GlUtils;
import app.gl.filter2.AntiAliasTextureFilter;
import app.media.TextBuilder;
import app.util.ApiConfig;
import editor.listeners.UiActionRunnable;
import filter.GlDispatchTask;
import gl.GlFrameBuffer;
import gl.Texture2DUploader;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class VideoExporter
{
    /**
     * Fixed at class load; true makes submitFrame use GL fence syncs, false makes it use glFinish.
     */
    public static final boolean fenceSyncSupported;

    /**
     * One render slot: a texture target, the fence that guards it, and the timestamp of its frame.
     */
    public static class RenderSlot
    {
        
        public boolean ready; 
        public volatile long fence = 0L;  
        public final Texture2DUploader renderer = new Texture2DUploader();  
        public long timestamp; 

        public RenderSlot()
        {
        }

        /**
         * Reallocates the texture only when it is uninitialized or a different size, e.g. a
         * 1920x1080 slot asked for 1280x720 is released and allocated again; a failed allocation
         * throws.
         */
        public void ensureSize(int width, int height)
        {
            if (!renderer.isInitialized() || renderer.size.width != width || renderer.size.height != height)
            {
                if (renderer.isInitialized())
                {
                    renderer.release();
                }
                if (!renderer.allocate(width, height, null))
                {
                    throw new RuntimeException("???");
                } else
                {
                    return;
                }
            } else
            {
                return;
            }
        }

        /**
         * Without fence support, glFinish blocks until the GPU has finished the slot's drawing.
         * With fence support, fence must have been reset to 0 since the previous submit, or this
         * throws. A new fence is then created, and glFlush sends the queued commands so that the
         * fence can signal at all.
         */
        public void submitFrame()
        {
            if (!fenceSyncSupported)
            {
                GLES20.glFinish();
            } else
            {
                if (fence != 0)
                {
                    throw new RuntimeException("???");
                }
                fence = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
                if (fence == 0L)
                {
                    Log.e("GLVideoExporter", TextBuilder.of("reqPlayFrame: glFenceSync failed.").append(GlUtils.checkError("after glFenceSync")).toString());
                    throw new RuntimeException("???");
                }
                GLES20.glFlush();
            }
        }
    }

    /**
     * Only read by the constructor's loop, so changing it later adds or removes no slots.
     */
    public int slotCount; 
    public int videoTrackIndex; 
    public int lastTimestamp; 
       
    /**
     * Muxer track index of the video stream, set when the video encoder reports its format and -1
     * until then; drainAudio starts the muxer only after it is set.
     */
    public int videoTrackIndexPending; 
    public ByteBuffer videoOutputBuffers[]; 
    /**
     * Muxer track index of the audio stream, -1 until drainAudio sees the audio output format.
     */
    public int audioTrackIndex; 
    public ByteBuffer audioOutputBuffers[]; 
    public final EglCore eglCore; 
    public final EglCore sharedEglCore; 
    public final ExecutorService exportExecutor; 
    public final ExecutorService videoExecutor; 
    public final ExecutorService encoderExecutor;
    public final ExecutorService audioEncodeExecutor;
    public final ExecutorService preEventExecutor;
    public final List<RenderSlot> renderSlots;
    public final GlFrameBuffer glRenderer; 
    public final AntiAliasTextureFilter shaderProgram; 
    public ExportConfig source; 

    public boolean muxerStarted; 
    public ExportListener config; 
    
    public ExportListener2 listener; 
    public AudioFormat audioFormat; 
    public SampleSource audioInput; 
    public int frameCount;

    /**
     * Zero-length arrays used only as monitors: frameLock for the encoder flush and drain waits,
     * surfaceLock for the surfaceReady wait, and stateLock below for state changes.
     */
    public final int frameLock[] = new int[0];
    public volatile boolean audioDrained; 
    public volatile boolean videoEncoderFlushed; 
    public volatile boolean videoInputEnded; 
    public volatile boolean surfaceReady; 
    public Surface inputSurface; 
    public EGLSurface eglWindowSurface; 
    public EGLSurface encoderEglSurface; 
    public volatile boolean released;

    public volatile MediaCodec videoEncoder;
    public volatile MediaCodec audioEncoder;
    public final int surfaceLock[] = new int[0];
    public MediaCodec.BufferInfo videoBufferInfo;
    public MediaCodec.BufferInfo audioBufferInfo;
    public Future<?> videoTask;
    public Future<?> audioEncodeTask;
    public Future<?> audioTask;
    public Future<?> muxerTask;
    public Future<?> renderTask;
    public MediaMuxer muxer;

    /**
     * Held by releaseSurfaces while it frees the slot textures; both conditions come from this
     * lock.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition readyCondition;
    public final Condition doneCondition;

    public final int stateLock[] = new int[0];
    /**
     * Read under stateLock except in isAbandoned. 0 is idle, 1 is set by start, 2 is set by
     * cancel, and 3 is set by destroy and is never left.
     */
    public volatile int state; 
    public volatile boolean stopRequested; 
    /**
     * Set by the first reportError so that only one end result is posted; start clears it.
     */
    public volatile boolean finished; 

    static
    {
        int i = GlUtils.logLevel;
        // ApiConfig.context must be set before this class loads. The GL ES version string is
        // compared numerically with 3.2, e.g. "3.1" gives false and "3.2" gives true.
        ConfigurationInfo conf = ((ActivityManager)ApiConfig.context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        boolean supportFence = (new BigDecimal(conf.getGlEsVersion())).compareTo(new BigDecimal("3.2")) >= 0;
        Log.e("GlUtil", (new StringBuilder()).append("isSupportFenceSync: ").append(supportFence).toString());
        fenceSyncSupported = supportFence;
    }

    public VideoExporter()
    {
        new Date();
        new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).setTimeZone(TimeZone.getTimeZone("GMT"));
        state = 0;
        readyCondition = lock.newCondition();
        doneCondition = lock.newCondition();
        slotCount = 5;
        videoTrackIndex = -1;
        lastTimestamp = -1;
        shaderProgram = new AntiAliasTextureFilter();
        glRenderer = new GlFrameBuffer();
        muxerStarted = false;
        videoTrackIndexPending = -1;
        videoOutputBuffers = null;
        audioTrackIndex = -1;
        audioOutputBuffers = null;
        eglCore = new EglCore(null, 1);
        sharedEglCore = new EglCore(eglCore.context, 1);
        // Each executor has one thread, so its tasks run in submission order, one at a time.
        exportExecutor = Executors.newSingleThreadExecutor(ExportThreadFactory.INSTANCE);
        videoExecutor = Executors.newSingleThreadExecutor(ExportRenderThreadFactory.renderFactory);
        encoderExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory2.audioEncoderFactory);
        audioEncodeExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory.ENCODER);
        preEventExecutor = Executors.newSingleThreadExecutor(ExportMuxThreadFactory.muxFactory);
        // Slots start empty; ensureSize allocates their textures later.
        renderSlots = new ArrayList<>();
        for(int i = 0; i < slotCount; i++)
        {
            renderSlots.add(new RenderSlot());
        }
    }

    public final void ensureNotAbandoned()
    {
        int[] arrayOfInt = stateLock;
        synchronized(arrayOfInt)
        {
            if(state == 3)
            {
                throw new IllegalStateException("abandoned.");
            }
        }  
    }

    public final void configure(@NonNull ExportListener2 listener, SampleSource audioInput)
    {
        // Rejects a destroyed exporter first, then anything but state 0; the listener and audio
        // input are stored after the lock is released.
        ensureNotAbandoned();
        int[] arrayOfInt = stateLock;
        synchronized(arrayOfInt)
        {
            if(state != 0)
            {
                throw new RuntimeException("already running.");
            }
        }  
        this.listener = listener;
        this.audioInput = audioInput;
    }

    /**
     * Allowed only from state 0, so a running export must end first. State 3 is set before the
     * release tasks are queued, and shutdown still lets already queued tasks run on their threads.
     * A second call only logs.
     */
    public void destroy()
    {
        int[] arrayOfInt = stateLock;
        synchronized(arrayOfInt)
        {
            if(state != 3) {
                if (state != 0) {
                    throw new IllegalStateException("must stop running before destroy.");
                } else {
                    state = 3;
                    videoExecutor.execute(new UiActionRunnable(eglCore, 7));
                    encoderExecutor.execute(new androidx.activity.c_2(sharedEglCore, 6));
                    videoExecutor.shutdown();
                    encoderExecutor.shutdown();
                    exportExecutor.shutdown();
                }
            }else{
                Log.i("GLVideoExporter", "destroy: already abandoned.");
            }

        }
    }    

    /**
     * Dequeues audio output with a 1000-microsecond wait each time and returns true only after the
     * end-of-stream buffer is handled. It returns false when no output is ready, after a
     * codec-config buffer, or after adding the audio track while the video track is unknown; in
     * each case the caller must call again.
     */
    public final boolean drainAudio() {
        while (true) {
            ByteBuffer buffer;
            int outputBufferIndex = audioEncoder.dequeueOutputBuffer(audioBufferInfo, 1000);
            if (outputBufferIndex != -1) {
                // -3 is MediaCodec's output-buffers-changed code, so the cached buffer array is
                // refreshed and the loop continues.
                if (outputBufferIndex == -3) {
                    audioOutputBuffers = audioEncoder.getOutputBuffers();
                } else if (outputBufferIndex != -2) {
                    boolean dataFlag = true;
                    if (!muxerStarted) {
                        throw new RuntimeException(TextBuilder.of("???").append(videoTrackIndexPending).append(" ").append(audioTrackIndex).toString());
                    }
                    buffer = audioOutputBuffers[outputBufferIndex];
                    // Flag 2 marks codec-config data; it is released without a write, since the
                    // muxer takes that data from the track format.
                    if ((audioBufferInfo.flags & 2) == 0) {
                        if (audioBufferInfo.size != 0) {
                            muxer.writeSampleData(audioTrackIndex, buffer, audioBufferInfo);
                        }
                        audioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                        // Empty buffers are released without a write; flag 4 marks the end of
                        // stream and ends the loop with true.
                        if ((audioBufferInfo.flags & 4) != 0) {
                            dataFlag = false;
                        }
                        if (dataFlag) {

                        } else {
                            return true;
                        }
                    } else {
                        audioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                        return false;
                    }
                } else {
                    // -2 means the output format is known. The audio track may be added only once,
                    // and the muxer is started only if the video track already exists, because
                    // MediaMuxer accepts no new tracks after start.
                    if (audioTrackIndex >= 0) {
                        throw new RuntimeException("audio encoder changed its output format again?");
                    }
                    if (muxerStarted) {
                        throw new RuntimeException("???");
                    }
                    MediaFormat fmt = audioEncoder.getOutputFormat();
                    audioOutputBuffers = audioEncoder.getOutputBuffers();
                    audioTrackIndex = muxer.addTrack(fmt);
                    if (videoTrackIndexPending == -1) {
                        return false;
                    } else {
                        muxer.start();
                        muxerStarted = true;
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Works like drainAudio for the video encoder, and also queues a ProgressNotifier on
     * exportExecutor with the presentation time of each written sample.
     */
    public final boolean drainVideo() {
        while (true) {
            ByteBuffer buffer;
            int outputBufferIndex = videoEncoder.dequeueOutputBuffer(videoBufferInfo, 1000);
            if (outputBufferIndex == -1) {
                return false;
            } else if (outputBufferIndex == -3) {
                videoOutputBuffers = videoEncoder.getOutputBuffers();
            } else if (outputBufferIndex == -2) {
                if (muxerStarted) {
                    throw new RuntimeException("???");
                }
                MediaFormat fmt = videoEncoder.getOutputFormat();
                videoOutputBuffers = videoEncoder.getOutputBuffers();
                videoTrackIndexPending = muxer.addTrack(fmt);
                // With no audio in the source, the muxer starts at once; otherwise drainAudio
                // starts it after adding the audio track.
                if (!source.hasAudio || audioTrackIndex != -1) {
                    muxer.start();
                    muxerStarted = true;
                } else {
                    return false;
                }
            } else {
                boolean dataFlag = true;
                if (!muxerStarted) {
                    throw new RuntimeException(TextBuilder.of("??? ").append(videoTrackIndexPending).append(" ").append(audioTrackIndex).toString());
                }
                buffer = videoOutputBuffers[outputBufferIndex];
                if ((videoBufferInfo.flags & 2) == 0) {
                    if (videoBufferInfo.size != 0) {
                        muxer.writeSampleData(videoTrackIndexPending, buffer, videoBufferInfo);
                        long pts = videoBufferInfo.presentationTimeUs;
                        exportExecutor.execute(new ProgressNotifier(this, pts));
                    }
                    videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                    if ((videoBufferInfo.flags & 4) != 0) {
                        dataFlag = false;
                    }
                    if (dataFlag) {

                    } else {
                        return true;
                    }

                } else {
                    videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                    return false;
                }
            }
        }

    }

    public boolean isAbandoned()
    {
        return state == 3;
    }

    /**
     * Only the first call after start proceeds, so a later error or cancel is dropped. The end
     * cause, made of code, message and throwable, goes to exportExecutor and is delivered after
     * the tasks already queued there.
     */
    public final void reportError(int i, String s, Throwable throwable, Uri uri)
    {
        int ai[] = stateLock;
        synchronized(ai)
        {
            if(finished)
            {
                return;
            }
            finished = true;
        }  
        EndCause endCause = new EndCause(i, s, throwable);
        exportExecutor.execute(new GlDispatchTask(this, endCause, uri,1));
    }

    /**
     * Flushes the video encoder, then polls every 10 ms until another thread sets
     * videoEncoderFlushed, then stops and releases the encoder. The audio encoder follows the same
     * steps with audioDrained, and the muxer comes last. Each failure is logged so the later steps
     * still run. An interrupt during a wait becomes a RuntimeException.
     */
    public final void releaseEncoderAndMuxerRes() {
        if (videoEncoder != null) {
            try {
                videoEncoder.flush();
            } catch (IllegalStateException ise) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", ise);
            }
        }
        
        synchronized (frameLock) {
            while (!videoEncoderFlushed) {
                try {
                    frameLock.wait(10L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        
        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            try {
                videoEncoder.release();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            videoEncoder = null;
        }
        
        if (audioEncoder != null) {
            try {
                audioEncoder.flush();
            } catch (IllegalStateException ise) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", ise);
            }
        }
        
        synchronized (frameLock) {
            while (!audioDrained) {
                try {
                    frameLock.wait(10L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        
        if (audioEncoder != null) {
            try {
                audioEncoder.stop();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            try {
                audioEncoder.release();
            } catch (Exception e) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", e);
            }
            audioEncoder = null;
        }
        
        if (muxer != null) {
            // MediaMuxer throws if stop is called before start, so stop runs only after the muxer
            // has started.
            if (muxerStarted) {
                try {
                    muxer.stop();
                } catch (IllegalStateException ise) {
                    Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", ise);
                }
            }
            try {
                muxer.release();
            } catch (IllegalStateException ise) {
                Log.e("GLVideoExporter", "releaseEncoderAndMuxerRes: ", ise);
            }
            muxer = null;
            muxerStarted = false;
        }
    }

    /**
     * Destroys the frame buffer, swapping first only while it is bound, then releases eglCore and
     * destroys encoderEglSurface on eglCore's display.
     */
    public final void releaseRenderer()
    {
        if(glRenderer.isInitialized())
        {
            if(glRenderer.isBound())
            {
                glRenderer.swapBuffers();
            }
            glRenderer.detachTexture();
            glRenderer.destroy();
        }
        if(eglCore != null)
        {
            eglCore.release();
            EGL14.eglDestroySurface(eglCore.display, encoderEglSurface);
            encoderEglSurface = null;
        }
    } 

    /**
     * Frees the shader program first. If eglWindowSurface exists, it then polls every 10 ms until
     * surfaceReady is set, frees every slot texture while holding lock, releases sharedEglCore and
     * destroys that surface. The encoder input Surface is released last.
     */
    public final void releaseSurfaces()
    {
        if(shaderProgram.isInitialized())
        {
            GLES20.glUseProgram(0);
            shaderProgram.destroy();
        }
        if(eglWindowSurface != null) {
            int ai[] = surfaceLock;
            synchronized(ai)
            {
                while(!surfaceReady)
                {
                    try
                    {
                        ai.wait(10L);
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        throw new RuntimeException(interruptedexception);
                    }
                }
            }  
            ReentrantLock reentrantlock = lock;
            reentrantlock.lock();
            try
            {
                Iterator iterator = renderSlots.iterator();
                do
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    RenderSlot renderslot1 = (RenderSlot) iterator.next();
                    if(renderslot1.renderer.isInitialized())
                    {
                        renderslot1.renderer.release();
                    }
                } while(true);
            }
            finally
            {
                reentrantlock.unlock();
            }
           
            sharedEglCore.release();
            EGL14.eglDestroySurface(sharedEglCore.display, eglWindowSurface);
            eglWindowSurface = null;

        }
        if(inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /**
     * Has no effect in state 0 or 2. From state 1 it moves to state 2 and reports code 1001 "user
     * cancel"; reportError takes the same stateLock again, which a Java monitor allows for the
     * thread that already holds it.
     */
    public void cancel()
    {
        ensureNotAbandoned();
        int ai[] = stateLock;
        synchronized(ai)
        {
            if(state == 2 || state == 0)
            {
                return;
            }
            if(state == 1)
            {
                state = 2;
                reportError(1001, "user cancel", null, null);
            }
        }  
    }

    /**
     * Requires configure to have set a listener and the state to be 0. The state becomes 1 under
     * the lock, then finished is cleared and the configs are stored before StartupTask is queued,
     * so that task sees them. The method returns at once, and the export continues on
     * exportExecutor.
     */
    public void start(@NonNull ExportConfig exportConfig, @NonNull ExportListener config)
    {
        ensureNotAbandoned();
        if(listener == null)
        {
            throw new RuntimeException("not configured");
        }
        int[] stateLock = this.stateLock;
        synchronized(stateLock)
        {
            if (state != 0) {
                throw new IllegalStateException("already running.");
            }
            state = 1;
        }  
        finished = false;
        this.config = config;
        source = exportConfig;
        long timeNow = System.currentTimeMillis();
        exportExecutor.execute(new StartupTask(this, exportConfig,2));
    }  

}
