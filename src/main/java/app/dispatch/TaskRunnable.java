/*
 * Bundles many small deferred jobs into one Runnable that carries a target object and an integer
 * type. run() switches on the type, casts the target to the class that branch expects, and does
 * one job on it. The jobs are UI updates, GL teardown, the export audio encoding loop, the video
 * frame decode loop, thumbnail cache trimming and timeline scroll settling. An instance's own
 * state is only its two final fields, and every branch reads and writes fields of its target.
 * Branches 8 and 11 run loops and return only when their work ends or their target's state or stop
 * flag ends it.
 */
package app.dispatch;

import android.app.Activity;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.splash.SplashActivity;
import com.prinevio.videoeditor.qvs.audio.AudioFormat;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimListAdapter;
import com.prinevio.videoeditor.textset.textedit.text.HTTextInputLayout;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView.TimeLineScrollTask;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;
import com.prinevio.videoeditor.widget.timelineview.TimelineScrollView;
import com.prinevio.videoeditor.widget.timelineview.TimelineScrollView.ScrollListener;
import com.videoplayer.JZMediaSystem;
import com.videoplayer.JzvdStd;

import app.callback2.DispatchRunnable;
import decode.DecodeThread;
import decode.FrameMessage;
import demux.Demuxer;
import egl.EglCore;
import app.export2.VideoExporter;
import filter.FilterProxy;
import app.home.HomePageView;
import app.assets.KeyboardUtil;
import app.assets.KeyboardVisibilityDetector;
import math.MathUtils;
import preview.PreviewController;
import solrefen.RefResPoolBase;
import render.AsyncGLRenderer;
import app.textset.input.KeyboardLayoutListener;
import app.thumb.RecordCache;
import app.thumb.ThumbManager;
import app.timeline.ClipActionListener;
import app.util.ToastUtils;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 through 15 have their own cases, and any other value
     * goes to the default branch.
     */
    public final int type;
    /**
     * Cast to the class the chosen branch expects. A type paired with a target of another class
     * throws ClassCastException when run() executes, not when this object is built.
     */
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Trims the thumbnail loader's LRU down to its own limitSize, then trims the record cache. The
     * record cache work holds the cache's monitor, so other code that synchronizes on the same
     * cache never sees records trimmed while the key and value pools are still full.
     */
    private final void releaseResources() {
        ThumbManager thumbManager = (ThumbManager) this.target;
        RefResPoolBase thumbLoader = thumbManager.thumbLoader;
        thumbLoader.trimLru(thumbLoader.limitSize);
        RecordCache recordCache = thumbManager.cache;
        synchronized (recordCache) {
            recordCache.records.trimToSize(10000);
            recordCache.keyPool.clear();
            recordCache.valuePool.clear();
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Cases 0 to 3 each forward to a single method on the target and do nothing else.
            case 0:
                ((VoiceRecordMenu) this.target).updateRecordingProgress();
                return;
            case 1:
                SpeedCurveEditMenu speedCurveEditMenu = (SpeedCurveEditMenu) this.target;
                // The label is hidden only while the activity is alive and no preview runs.
                // View.INVISIBLE keeps the label's layout space.
                if (!speedCurveEditMenu.activity.isDestroyed() && !speedCurveEditMenu.activity.isFinishing() && !speedCurveEditMenu.previewing) {
                    speedCurveEditMenu.tvSpeed.setVisibility(View.INVISIBLE);
                }
                return;
            case 2:
                ((AnimEditView.AnimEditListener) this.target).onDismissed();
                return;
            case 3:
                ((AnimParamEditView.AnimParamTypeRvAdapter) this.target).notifyDataSetChanged();
                return;
            case 4:
                HomePageView homePageView = (HomePageView) this.target;
                MainActivity mainActivity = homePageView.activity;
                // The loading indicator is hidden and the toast shown only while the view still
                // has an activity. With none, the task does nothing.
                if (mainActivity != null) {
                    mainActivity.showLoading(false);
                    ToastUtils.show(homePageView.getResources().getString(R.string.w3));
                    return;
                }
                return;
            case 5:
                SplashActivity splashActivity = (SplashActivity) this.target;
                Objects.requireNonNull(splashActivity);
                // Passes the work on as a DispatchRunnable of type 4 for the same activity.
                // runOnUiThread runs it at once when called on the UI thread and posts it
                // otherwise.
                splashActivity.runOnUiThread(new DispatchRunnable(splashActivity, 4));
                return;
            case 6:
                FilterProxy filterProxy = (FilterProxy) this.target;
                Objects.requireNonNull(filterProxy);
                try {
                    // If the supplier throws, textureId keeps its old value. If the filter call
                    // throws, textureId already holds the new id. Either exception is logged under
                    // the proxy's name and swallowed.
                    int textureId = filterProxy.idSupplier.get().intValue();
                    filterProxy.textureId = textureId;
                    // The first argument is the other input slot: 1 when inputIndex is 0, and 0
                    // for any other index.
                    filterProxy.filter.onOutputSizeChanged(filterProxy.inputIndex == 0 ? 1 : 0, textureId);
                    return;
                } catch (Exception e) {
                    Log.e(filterProxy.name, "updateCustomTex: ", e);
                    return;
                }
            case 7:
                AsyncGLRenderer asyncGLRenderer = (AsyncGLRenderer) this.target;
                // The output texture is released even when there is no EGL core.
                asyncGLRenderer.outputTexture.release();
                EglCore eglCore = asyncGLRenderer.core;
                if (eglCore != null) {
                    // The context is detached first so the surface is no longer current when it is
                    // destroyed, and the core is released only after its surface.
                    eglCore.makeNothingCurrent();
                    EGL14.eglDestroySurface(asyncGLRenderer.core.eglDisplay, asyncGLRenderer.surface);
                    asyncGLRenderer.core.release();
                    return;
                }
                return;
            case 8:
                VideoExporter videoExporter = (VideoExporter) this.target;
                boolean z2 = VideoExporter.fenceSyncSupported;
                Objects.requireNonNull(videoExporter);
                try {
                    // With no audio the task returns at once, but the finally block below still
                    // marks audio as drained, so threads waiting on frameLock are woken.
                    if (!videoExporter.source.hasAudio) {
                        return;
                    }
                    AudioFormat inputFormat;
                    try {
                        // Failing to read the input format stops the export with code 1004. Every
                        // failure below sets state 2 under stateLock before reporting.
                        inputFormat = videoExporter.audioInput.getFormat();
                        videoExporter.audioFormat = inputFormat;
                    } catch (Exception e) {
                        Log.e("GLVideoExporter", "runExport: ", e);
                        synchronized (videoExporter.stateLock) {
                            videoExporter.state = 2;
                        }
                        videoExporter.reportError(1004, "audioInput init error.", e, null);
                        return;
                    }
                    // The encoder output is AAC-LC, with the sample rate and channel count taken
                    // from the input format.
                    MediaFormat encoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, inputFormat.sampleRate, inputFormat.channelCount);
                    encoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    encoderFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, videoExporter.audioFormat.channelMask);
                    encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoExporter.source.audioBitRate);
                    // KEY_PCM_ENCODING is set only on API 24 and later. Older devices keep the
                    // codec's default PCM encoding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        encoderFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, videoExporter.audioFormat.pcmEncoding);
                    }
                    encoderFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, videoExporter.audioFormat.channelCount);
                    // Room for five blocks of 1024 frames. For example, 4 bytes per frame gives 4
                    // × 1024 × 5 = 20480 bytes.
                    encoderFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, videoExporter.audioFormat.bytesPerFrame * 1024 * 5);
                    try {
                        // Failures to create, configure or start the encoder all report code 1003
                        // with their own message, and each releases the audio input first.
                        videoExporter.audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                    } catch (Exception e) {
                        Log.e("GLVideoExporter", "runExport: ", e);
                        synchronized (videoExporter.stateLock) {
                            videoExporter.state = 2;
                        }
                        videoExporter.audioInput.release();
                        videoExporter.reportError(1003, "audio mediaCodec create failed.", e, null);
                        return;
                    }
                    try {
                        videoExporter.audioEncoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    } catch (Exception e) {
                        Log.e("GLVideoExporter", "runExport: ", e);
                        synchronized (videoExporter.stateLock) {
                            videoExporter.state = 2;
                        }
                        videoExporter.audioInput.release();
                        videoExporter.reportError(1003, "audio mediaCodec configure failed.", e, null);
                        return;
                    }
                    try {
                        videoExporter.audioEncoder.start();
                        Thread.sleep(200L);
                    } catch (Exception e) {
                        Log.e("GLVideoExporter", "runExport: ", e);
                        synchronized (videoExporter.stateLock) {
                            videoExporter.state = 2;
                        }
                        videoExporter.audioInput.release();
                        videoExporter.reportError(1003, "audio mediaCodec start failed.", e, null);
                        return;
                    }
                    // Timestamps come from the count of frames fed so far, not from a running
                    // clock.
                    videoExporter.frameCount = 0;
                    videoExporter.audioBufferInfo = new MediaCodec.BufferInfo();
                    long pts = (videoExporter.frameCount * 1000000L) / videoExporter.audioFormat.sampleRate;
                    // Feeding stops when the export leaves state 1 or the next timestamp reaches
                    // the source duration. A stop from another thread is seen here at the next
                    // check.
                    while (videoExporter.state == 1 && pts < videoExporter.source.durationUs) {
                        int inputIndex = videoExporter.audioEncoder.dequeueInputBuffer(1000L);
                        if (inputIndex >= 0) {
                            ByteBuffer inputBuffer = videoExporter.audioEncoder.getInputBuffers()[inputIndex];
                            inputBuffer.clear();
                            AudioFormat audioFormat = videoExporter.audioFormat;
                            int bytesPerFrame = audioFormat.bytesPerFrame;
                            int sampleRate = audioFormat.sampleRate;
                            // A one-element array, so that readSample can hand back the number of
                            // bytes it wrote into the buffer.
                            int[] bytesRead = {0};
                            videoExporter.audioInput.readSample(videoExporter.source, inputBuffer, bytesRead, pts);
                            videoExporter.audioEncoder.queueInputBuffer(inputIndex, 0, bytesRead[0], pts, 0);
                            // Waiters on frameLock are woken after every queued buffer, with
                            // stopRequested set under the same lock.
                            synchronized (videoExporter.frameLock) {
                                videoExporter.stopRequested = true;
                                videoExporter.frameLock.notifyAll();
                            }
                            // Integer division drops any partial frame. At 44100 Hz with 4 bytes
                            // per frame, a 4096-byte read adds 1024 frames, so the next pts is
                            // 1024 × 1000000 / 44100 = 23219 µs.
                            videoExporter.frameCount += bytesRead[0] / bytesPerFrame;
                            pts = (videoExporter.frameCount * 1000000L) / sampleRate;
                        }
                    }
                    // queue an empty end-of-stream buffer
                    while (videoExporter.state == 1) {
                        int inputIndex = videoExporter.audioEncoder.dequeueInputBuffer(1000L);
                        if (inputIndex < 0) {
                            continue;
                        }
                        // The end-of-stream buffer is stamped with the full duration.
                        videoExporter.audioEncoder.queueInputBuffer(inputIndex, 0, 0, videoExporter.source.durationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        synchronized (videoExporter.frameLock) {
                            videoExporter.frameLock.notifyAll();
                        }
                        break;
                    }
                    // On the normal path the audio input is released only after end of stream has
                    // been queued.
                    videoExporter.audioInput.release();
                } catch (Throwable th) {
                    Log.e("GLVideoExporter", "runExport: ", th);
                    synchronized (videoExporter.stateLock) {
                        videoExporter.state = 2;
                    }
                    videoExporter.audioInput.release();
                    videoExporter.reportError(1006, "未知异常", th, null);
                } finally {
                    // Runs on every path, including the early return for sources without audio and
                    // each error return. Waiters therefore always see audioDrained become true.
                    synchronized (videoExporter.frameLock) {
                        videoExporter.audioDrained = true;
                        videoExporter.frameLock.notifyAll();
                    }
                }
                return;
            case 9:
                PreviewController previewController = (PreviewController) this.target;
                EglCore previewEglCore = previewController.eglCore;
                if (previewEglCore != null) {
                    previewEglCore.makeCurrent(previewController.placeholderSurface);
                    return;
                }
                return;
            case 10:
                releaseResources();
                return;
            case 11:
                DecodeThread decodeThread = (DecodeThread) this.target;
                Objects.requireNonNull(decodeThread);
                // The decode loop runs at background priority for the whole life of this thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                while (!decodeThread.stopped) {
                    FrameMessage frameMessage;
                    try {
                        // Blocks until a request arrives. An interrupt does not end the loop; it
                        // turns into a null message, which republishes the current frame.
                        frameMessage = decodeThread.frameQueue.take();
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                        frameMessage = null;
                    }
                    // Checked again after the blocking take, so a stop set while waiting drops the
                    // request just taken.
                    if (decodeThread.stopped) {
                        break;
                    }
                    if (frameMessage == null) {
                        decodeThread.publishFrame(decodeThread.decoder.currentPtsUs, false);
                        continue;
                    }
                    // decode results: 1 seek again, 5 recreate codec, 4 retry, 3 stop, 2 end reached
                    if (frameMessage.accurate) {
                        // Accurate requests are shifted by the decoder's start offset and clamped
                        // at 0. The non-accurate path below uses timeUs as given.
                        long targetUs = frameMessage.timeUs - decodeThread.decoder.startOffsetUs;
                        if (targetUs < 0) {
                            targetUs = 0;
                        }
                        decodeThread.reachedEnd = false;
                        decodeThread.lastTargetUs = targetUs;
                        decodeThread.decoder.seekTo(targetUs);
                        // Results other than those handled below loop again. An accurate request
                        // therefore ends only on result 3, result 2, a failed codec rebuild or a
                        // stop.
                        while (!decodeThread.stopped) {
                            int result;
                            try {
                                result = decodeThread.decoder.decodeFrame(targetUs, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An exception here counts as result 4, so decoding is retried
                                // rather than abandoned.
                                result = 4;
                            }
                            if (result == 1) {
                                decodeThread.decoder.seekTo(targetUs);
                                continue;
                            }
                            if (result == 5) {
                                decodeThread.decoder.releaseCodec();
                                Demuxer demuxer = decodeThread.decoder;
                                // The codec is rebuilt on the same source and output surface, then
                                // seeks back to the target. If the rebuild fails, this request
                                // ends.
                                if (demuxer.prepareCodec(demuxer.videoSource, demuxer.outputSurface)) {
                                    decodeThread.decoder.seekTo(targetUs);
                                    continue;
                                }
                                break;
                            }
                            if (result == 4) {
                                continue;
                            }
                            if (result == 3) {
                                break;
                            }
                            if (result == 2) {
                                decodeThread.reachedEnd = true;
                                break;
                            }
                        }
                        // The accurate path publishes no frame itself.
                        continue;
                    }
                    long targetUs = frameMessage.timeUs;
                    System.currentTimeMillis();
                    // requestedUs keeps the raw request, including a negative value. Only the
                    // local target is clamped.
                    decodeThread.requestedUs = targetUs;
                    if (targetUs < 0) {
                        targetUs = 0L;
                    }
                    long lastTargetUs = decodeThread.lastTargetUs;
                    // Repeating the last target only republishes the frame already decoded.
                    if (targetUs == lastTargetUs) {
                        decodeThread.publishFrame(decodeThread.decoder.currentPtsUs, false);
                        continue;
                    }
                    // Moving backward clears reachedEnd, since frames before the end can be
                    // decoded again.
                    boolean direction = targetUs > lastTargetUs;
                    if (!direction) {
                        decodeThread.reachedEnd = false;
                    }
                    // A forward request is answered from the current frame when the end was
                    // already reached or the decoder is already at or past it. For example, with
                    // currentPtsUs 3000000, a target of 2950000 only republishes.
                    if ((decodeThread.reachedEnd && direction) || (targetUs <= decodeThread.decoder.currentPtsUs && direction)) {
                        decodeThread.publishFrame(decodeThread.decoder.currentPtsUs, false);
                        continue;
                    }
                    decodeThread.lastTargetUs = targetUs;
                    // A seek is needed for a target of 0, a backward move, or a jump of more than
                    // 5 s. With currentPtsUs 2000000, a target of 8000000 seeks, while 6000000
                    // decodes forward from the current position.
                    if (targetUs == 0 || !direction || targetUs > decodeThread.decoder.currentPtsUs + 5000000L) {
                        decodeThread.decoder.seekTo(targetUs);
                    }
                    while (!decodeThread.stopped) {
                        int result;
                        try {
                            result = decodeThread.decoder.decodeFrame(targetUs, false);
                        } catch (Exception e) {
                            // Unlike the accurate path, an exception here ends the request without
                            // publishing a frame.
                            Log.e("videoDecoder.decode", "videoDecoder.decode exception:", e);
                            break;
                        }
                        if (result == 1) {
                            decodeThread.decoder.seekTo(targetUs);
                            decodeThread.reachedEnd = false;
                            continue;
                        }
                        if (result == 5) {
                            decodeThread.decoder.releaseCodec();
                            Demuxer demuxer = decodeThread.decoder;
                            if (demuxer.prepareCodec(demuxer.videoSource, demuxer.outputSurface)) {
                                decodeThread.decoder.seekTo(targetUs);
                                continue;
                            }
                            break;
                        }
                        if (result == 4) {
                            continue;
                        }
                        if (result == 3) {
                            break;
                        }
                        if (result == 2) {
                            decodeThread.reachedEnd = true;
                            decodeThread.publishFrame(decodeThread.decoder.currentPtsUs, false);
                            break;
                        }
                        // Any other result publishes the decoded frame and ends the request.
                        decodeThread.publishFrame(decodeThread.decoder.currentPtsUs, false);
                        break;
                    }
                }
                return;
            case 12:
                HTTextAnimListAdapter.ViewHolder viewHolder = (HTTextAnimListAdapter.ViewHolder) this.target;
                // The preview fits a rect the size of the item view, read when this task runs.
                viewHolder.previewView.setFitRect(new RectF(0.0f, 0.0f, viewHolder.itemView.getWidth(), viewHolder.itemView.getHeight()));
                return;
            case 13:
                HTTextInputLayout inputLayout = (HTTextInputLayout) this.target;
                RelativeLayout relativeLayout = inputLayout.bottom;
                if (relativeLayout != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                    Object context = inputLayout.getContext();
                    KeyboardLayoutListener keyboardLayoutListener = new KeyboardLayoutListener(inputLayout, layoutParams);
                    // The input layout's context must be an Activity, or this cast throws. The
                    // bottom bar's layout params are handed to the listener.
                    new KeyboardVisibilityDetector((Activity) context, keyboardLayoutListener);
                    // Focus is requested before the keyboard is shown, so the keyboard opens for
                    // the text input.
                    inputLayout.tvInput.requestFocus();
                    KeyboardUtil.showKeyboard(inputLayout.tvInput);
                    return;
                }
                return;
            case 14:
                TimelineScrollView timelineScrollView = (TimelineScrollView) this.target;
                int scrollX = timelineScrollView.getScrollX();
                int scrollY = timelineScrollView.getScrollY();
                // Scrolling counts as settled only when the position is the same on two checks in
                // a row. Any change records the new position and checks again later.
                if (timelineScrollView.lastScrollX - scrollX != 0 || timelineScrollView.lastScrollY - scrollY != 0) {
                    // still scrolling, check again later
                    timelineScrollView.lastScrollX = timelineScrollView.getScrollX();
                    timelineScrollView.lastScrollY = timelineScrollView.getScrollY();
                    // scrollDistance is used as the delay in milliseconds before the next check.
                    timelineScrollView.postDelayed(timelineScrollView.scrollRunnable, timelineScrollView.scrollDistance);
                    return;
                } else {
                    ScrollListener scrollListener = timelineScrollView.scrollListener;
                    if (scrollListener != null) {
                        // The listener must be a TimeLineScrollTask, or this cast throws.
                        TimeLineScrollTask timeLineScrollTask = (TimeLineScrollTask) scrollListener;
                        int scrollX2 = timeLineScrollTask.owner.scrollView.getScrollX();
                        for (TimelineClipView timelineClipView : timeLineScrollTask.owner.clipViews) {
                            // Every clip and attachment refreshes its keyframe markers for the
                            // settled scroll position.
                            timelineClipView.updateKeyFrames(scrollX2, timeLineScrollTask.owner.exactKeyframeTime);
                        }

                        for (AttachmentBubbleView attachmentBubbleView : timeLineScrollTask.owner.attachmentViews) {
                            TimelineItemView attachmentBar = attachmentBubbleView.getAttachmentBar();
                            TimeLineView timeLineView2 = timeLineScrollTask.owner;
                            // Attachment bars also get a flag that is true only when editMode is
                            // 4.
                            attachmentBar.updateKeyFrames(scrollX2, timeLineView2.editMode == 4, timeLineView2.exactKeyframeTime);
                        }

                        TimeLineView timeLineView3 = timeLineScrollTask.owner;
                        if (!timeLineView3.isPlaying) {
                            // While not playing, the scroll position sets the current time. It is
                            // clamped to [rangeStartTime, rangeEndTime] except in editMode 1.
                            timeLineView3.currentTime = timeLineView3.timelineConfig.pixelToTime(timeLineView3.scrollView.getScrollX());
                            TimeLineView timeLineView4 = timeLineScrollTask.owner;
                            if (timeLineView4.editMode != 1) {
                                timeLineView4.currentTime = MathUtils.clamp(timeLineView4.currentTime, timeLineView4.rangeStartTime, timeLineView4.rangeEndTime);
                            }
                            TimeLineView timeLineView5 = timeLineScrollTask.owner;
                            ClipActionListener clipActionListener = timeLineView5.callback;
                            // A disabled seekOnScroll skips only this one seek, because
                            // it is switched back on below.
                            if (clipActionListener != null && timeLineView5.seekOnScroll) {
                                ((CompositionTimelineCallback) clipActionListener).onSeek(timeLineView5.currentTime, true);
                            }
                        }
                        TimeLineView timeLineView6 = timeLineScrollTask.owner;
                        // In level mode the layer progress bar fades 1 s after scrolling settles,
                        // only if it is showing and the timeline is not being touched.
                        if (timeLineView6.isAttachmentMode && !timeLineView6.isTouching && timeLineView6.progressView.getVisibility() == android.view.View.VISIBLE) {
                            // The hide runnable is posted only if one has been set.
                            Runnable hideRunnable = timeLineView6.delayedRunnable;
                            if (hideRunnable != null) {
                                timeLineView6.postDelayed(hideRunnable, 1000L);
                            }
                        }
                        // Set on every settle, including while playing, so the next settled scroll
                        // seeks again.
                        timeLineScrollTask.owner.seekOnScroll = true;
                        return;
                    }
                    return;
                }
            case 15:
                // Case 15 passes the target, cast to JZMediaSystem, to its static method j.
                JZMediaSystem.j((JZMediaSystem) this.target);
                return;
            default:
                // Every type not matched above is treated as a JzvdStd target and passed to its
                // static method a.
                JzvdStd.a((JzvdStd) this.target);
                return;
        }
    }
}
