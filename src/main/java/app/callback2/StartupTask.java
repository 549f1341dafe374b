/*
 * Dispatches on a kind code to one of seven actions on two operands. These are: opening the
 * voice-over recorder, setting an export thumbnail, starting an export pipeline, delivering
 * thumbnails, removing a clip from audio planning, rendering a sampled frame sequence, and a
 * media-system call. The export start, kind 2, sizes the exporter's render-slot pool from device
 * memory and the output frame size and resets the exporter's flags. It then submits four stage
 * tasks to four executors, the last being ExportTask kind 3, which muxes the output. Each kind
 * must be paired with operands of the types its branch casts to.
 */
package app.callback2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.HandlerThread;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.videoplayer.JZMediaSystem;

import app.feature.EditorSession;
import app.stock.StoragePaths;
import app.export2.VideoExporter;
import app.export2.ExportConfig;
import app.dispatch.TaskRunnable;
import math.MathUtils;
import app.util.ApiConfig;
import app.preview.PreviewPlayer;
import app.preview.AudioPlanner;
import app.textedit.listener.FrameRenderTask;
import app.thumb.ThumbClient;
import app.home.PairRunnable;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public StartupTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CompositionActivity compositionActivity = (CompositionActivity) this.first;
                VoiceRecordMenu.VoiceRecordListener recordCallback = (VoiceRecordMenu.VoiceRecordListener) this.second;
                compositionActivity.voiceRecordOpened = true;
                // The menu is created once per activity and registered in its menus list; later
                // calls reuse it.
                if (compositionActivity.voiceRecordMenu == null) {
                    VoiceRecordMenu createdMenu = compositionActivity.voiceRecordMenu = new VoiceRecordMenu(compositionActivity);
                    compositionActivity.menus.add(createdMenu);
                }
                VoiceRecordMenu voiceRecordMenu = compositionActivity.voiceRecordMenu;
                OpManager opManager = compositionActivity.opManager;
                EditorSession editorSession = compositionActivity.projectSession;
                // recordStartPosition takes the timeline's current time at the moment this runs.
                long currentTime = compositionActivity.timeLineView.getCurrentTime();
                voiceRecordMenu.opManager = opManager;
                voiceRecordMenu.projectHolder = editorSession;
                voiceRecordMenu.recordStartPosition = currentTime;
                // createPendingRecording is called only after opManager, projectHolder and
                // recordStartPosition have been assigned for this call.
                voiceRecordMenu.createPendingRecording();
                StoragePaths storagePaths = StoragePaths.getInstance();
                Objects.requireNonNull(storagePaths);
                Date date = new Date(System.currentTimeMillis());
                // The output name is the audios dir plus "Voice-over_" plus the formatted current
                // date, so each recording gets a time-based name.
                voiceRecordMenu.outputPath = storagePaths.uniquePath(StoragePaths.getInstance().getAudiosDir() + "Voice-over_" + storagePaths.dateFormat.format(date));
                // currentRecording is reset to null every time this branch opens the menu, before
                // the new listener is attached.
                voiceRecordMenu.currentRecording = null;
                voiceRecordMenu.listener = recordCallback;
                voiceRecordMenu.recordPanel.setStartBtnEnabled(true);
                if (compositionActivity.voiceRecordMenu == null) {
                    VoiceRecordMenu recreatedMenu = compositionActivity.voiceRecordMenu = new VoiceRecordMenu(compositionActivity);
                    compositionActivity.menus.add(recreatedMenu);
                }
                compositionActivity.voiceRecordMenu.show();
                return;
            case 1:
                CompositionActivity.ExportSettingCallback exportSettingCallback = (CompositionActivity.ExportSettingCallback) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                exportSettingCallback.activity.exportProgressView.setThumb(bitmap);
                return;
            case 2:
                VideoExporter videoExporter = (VideoExporter) this.first;
                ExportConfig exportConfig = (ExportConfig) this.second;
                // Slot sizing and the list rebuild happen while the exporter's lock is held, and
                // the finally below releases it after the index resets.
                videoExporter.lock.lock();
                ActivityManager activityManager = (ActivityManager) ApiConfig.context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                float totalMemGb;
                if (activityManager == null) {
                    totalMemGb = -1.0f;
                } else {
                    activityManager.getMemoryInfo(memoryInfo);
                    // This gives decimal gigabytes, so 4,000,000,000 bytes becomes 4.0; without an
                    // ActivityManager the value is -1.
                    totalMemGb = memoryInfo.totalMem / 1000.0f / 1000.0f / 1000.0f;
                }
                // a twentieth of the total memory, split into frame-sized slots
                long budgetBytes = (long) (totalMemGb / 20.0d * 1000.0d * 1000.0d * 1000.0d);
                // For example, 4.0 GB gives a budget of 200,000,000 bytes. A 1920x1080 frame at 4
                // bytes per pixel is 8,294,400 bytes, which gives 24 slots, clamped to 10. At
                // 3840x2160 the frame is 33,177,600 bytes, which gives 6. In the -1 case the
                // budget is negative and clamps to 3.
                videoExporter.slotCount = MathUtils.clamp((int) (budgetBytes * 1.0d / (long) (exportConfig.width * exportConfig.height * 4)), 3, 10);
                // The slot list is rebuilt from scratch so that its size matches slotCount.
                videoExporter.renderSlots.clear();
                for (int slot = 0; slot < videoExporter.slotCount; slot++) {
                    videoExporter.renderSlots.add(new VideoExporter.RenderSlot());
                }
                try {
                    videoExporter.videoTrackIndex = -1;
                    // lastTimestamp starts at slotCount - 1, for example 9 for ten slots.
                    videoExporter.lastTimestamp = videoExporter.slotCount - 1;
                } finally {
                    videoExporter.lock.unlock();
                }
                // These flags are reset before any stage task is submitted, so ExportTask kind 3
                // does not see a released or stopRequested value left from an earlier run while it
                // waits on them.
                videoExporter.surfaceReady = false;
                videoExporter.videoEncoderFlushed = false;
                videoExporter.videoInputEnded = false;
                videoExporter.audioDrained = false;
                videoExporter.released = false;
                videoExporter.stopRequested = false;
                // The four stages run concurrently on separate executors, and their futures are
                // kept on the exporter.
                videoExporter.videoTask = videoExporter.videoExecutor.submit(new androidx.lifecycle.b_2(videoExporter, 7));
                videoExporter.audioEncodeTask = videoExporter.encoderExecutor.submit(new androidx.lifecycle.a_2(videoExporter, 6));
                videoExporter.audioTask = videoExporter.audioEncodeExecutor.submit(new TaskRunnable(videoExporter, 8));
                // The muxing stage is ExportTask kind 3, which runs on preEventExecutor.
                videoExporter.muxerTask = videoExporter.preEventExecutor.submit(new ExportTask(videoExporter, 3));
                return;
            case 3:
                ((ThumbClient.AlignThumbRange.KeyThumbCallback) this.first).range().outer().listener.onThumbs((List) this.second);
                return;
            case 4:
                PreviewPlayer previewPlayer = (PreviewPlayer) this.first;
                ClipBase clipBase = (ClipBase) this.second;
                AudioPlanner audioPlanner = previewPlayer.audioPlayer;
                // Clip removal mirrors attachment removal: the project list first, then the audio
                // planner.
                audioPlanner.project.clips.remove(clipBase);
                audioPlanner.removeAudio(clipBase);
                return;
            case 5:
                HTTextEditActivity editActivity = (HTTextEditActivity) this.first;
                HTCircleProgressDialog progressDialog = (HTCircleProgressDialog) this.second;
                // This is the step between sampled frames. For example, 450 total frames give 5.0,
                // so frames 0, 5, ..., 445 are rendered as indexes 0 to 89; the int cast truncates
                // fractional positions.
                float totalFrame = (float) editActivity.previewView.getTotalFrame() / 90;
                for (int frameIndex = 0; frameIndex < 90; frameIndex++) {
                    // The loop stops as soon as the dialog is no longer showing, and the final
                    // PairRunnable is then not posted.
                    if (!progressDialog.isShowing()) {
                        return;
                    }
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // Each frame is posted to the preview view's thread, and this thread waits on
                    // a fresh latch of count 1 handed to FrameRenderTask, so frames are requested
                    // one at a time in order. If this ran on the view's own thread, the posted
                    // task could not run while await blocks.
                    editActivity.previewView.post(new FrameRenderTask(editActivity, (int) (((float) frameIndex) * totalFrame), frameIndex, countDownLatch, progressDialog));
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and the loop moves on, so the previous
                        // frame's task may still be pending when the next is posted.
                        e.printStackTrace();
                    }
                }
                // Posted after all 90 frames, so it queues behind the last frame task on the
                // view's thread.
                editActivity.previewView.post(new PairRunnable(editActivity, progressDialog, 3));
                return;
            default:
                JZMediaSystem.l((MediaPlayer) this.first, (HandlerThread) this.second);
                return;
        }
    }
}
