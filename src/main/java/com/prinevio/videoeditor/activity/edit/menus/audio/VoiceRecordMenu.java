/*
 * Records microphone audio as a voice-over and places it on the editor timeline. Taps on a
 * RecordPanelView arrive in the AudioRecordListener callbacks. onStartRecording prepares a
 * MediaRecorder, and onCountDownFinish starts it, starts playback and launches
 * updateRecordingProgress, which stretches the placeholder pendingRecording as time passes.
 * onStopRecording then swaps that placeholder for currentRecording, built from the written file;
 * Done commits a clone of it through opManager, while close removes both attachments. A non-null
 * recorder marks a take in progress, and stopRecorder nulling it also ends the progress loop.
 */
package com.prinevio.videoeditor.activity.edit.menus.audio;

import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.callback2.ExportTask;
import app.callback2.PlayToggleListener;
import app.callback2.TimeStateSupplier;
import app.callback2.TimeValueSupplier;
import app.callback2.ValueSupplier3;

import app.ui.dialog.PermissionDialog;

import app.util.DisplayUtils;
import app.util.FileUtils;
import app.util.ToastUtils;

import app.dispatch.MixedValueSupplier;
import app.dispatch.RecordErrorListener;

import app.feature.EditorSession;

import app.editor.listeners.EditMenuBase;

import app.media2.MediaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceRecordMenu extends EditMenuBase {

    public RecordPanelView recordPanel;

    public MediaRecorder recorder;
    /**
     * projectHolder, opManager and outputPath are used without null checks, so they must be set
     * before the panel's record button is first tapped.
     */
    public EditorSession projectHolder;

    public OpManager opManager;
    public VoiceRecordListener listener;
    /**
     * Placeholder attachment that grows on the timeline during a take; onStopRecording replaces it
     * with currentRecording once the file is read back.
     */
    public VoiceRecording pendingRecording;
    public VoiceRecording currentRecording;

    /**
     * Timeline position where a new placeholder is created and where the player is sent back when
     * a take stops.
     */
    public long recordStartPosition;
    /**
     * Wall-clock milliseconds at recorder.start; updateRecordingProgress derives the take's length
     * from it.
     */
    public long recordingStartTime;
    public String outputPath;

    /**
     * Set when preparing the recorder fails, so onStopRecording discards the placeholder instead
     * of reading a file.
     */
    public boolean recordFailed;
    /**
     * Limits the past-the-end toast to one per take; cleared each time recording starts.
     */
    public boolean reachedTimelineEnd;

    /** The record panel's callback; menu is the VoiceRecordMenu it drives. */
    public abstract class AudioRecordListener implements RecordPanelView.RecordPanelCallback {
        public final VoiceRecordMenu menu = VoiceRecordMenu.this;
    }

    public interface VoiceRecordListener {
        /* Return true if you want to handle the event. VoiceRecordMenu will not do anything then. */
        boolean onDone(VoiceRecording curRecording);

        void onCancel();
    }

    public VoiceRecordMenu(CompositionActivity activity) {
        super(activity);
        recordPanel = new RecordPanelView(activity);
        recordPanel.setCb(new AudioRecordListener() {
            @Override
            public void onStartRecording() {
                // MediaRecorder needs the source, then the output format, then file and encoder,
                // then prepare. A new recorder is built for every take, restarts included.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                try {
                    // If the file cannot be created or the recorder cannot be prepared, the
                    // recorder is released, the menu closes and both attachments are removed.
                    FileUtils.createFile(outputPath);
                    recorder.setOutputFile(outputPath);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                    recorder.setOnErrorListener(new RecordErrorListener(this));
                    recorder.prepare();
                } catch (IOException e) {
                    Log.e("VoiceRecordPanel", "onClickToStart: ", e);
                    recorder.release();
                    recorder = null;
                    recordFailed = true;
                    hide();
                    clearPendingRecording(VoiceRecordMenu.this);
                    clearCurrentRecording(VoiceRecordMenu.this);
                    return;
                }
                recordFailed = false;
                // The touch mask blocks touches below the display while a take runs, and the
                // player moves to the placeholder's start so playback lines up with the recording.
                activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.VISIBLE);
                if (activity.playbackController != null) {
                    if (pendingRecording != null && activity.timeLineView != null) {
                        activity.playbackController.playerCore.seekTo(pendingRecording.glbBeginTime);
                        activity.timeLineView.setCurrentTimeForPlaying(pendingRecording.glbBeginTime);
                    }
                }
            }

            @Override
            public void onStopRecording() {
                // The recorder is stopped first so the file is complete before MediaMetadata reads
                // it.
                stopRecorder();
                activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.GONE);
                if (activity.playbackController != null) {
                    activity.playbackController.pause();
                    activity.playbackController.playerCore.seekTo(recordStartPosition);
                }
                TimeLineView timeLineView = activity.timeLineView;
                if (!recordFailed) {
                    // Only a file whose metadata loads without an exception becomes
                    // currentRecording. It takes the placeholder's start time, and the instance
                    // the editor holds is fetched back by id.
                    MediaMetadata recordingFileMetadata = new MediaMetadata(MediaType.AUDIO, outputPath, outputPath);
                    if (recordingFileMetadata.exception == null) {
                        VoiceRecording newRecording = projectHolder.filterEditor.createVoiceRecording(recordingFileMetadata, pendingRecording.glbBeginTime);
                        projectHolder.filterEditor.removeAttachment(pendingRecording.id, true);
                        pendingRecording = null;
                        projectHolder.filterEditor.addAttachment(newRecording, true);
                        currentRecording = (VoiceRecording) projectHolder.filterEditor.findAttachment(newRecording.id);
                        timeLineView.seekToTime(currentRecording.glbBeginTime, true);
                        if (activity.playbackController != null) {
                            activity.playbackController.refreshItemPreview(currentRecording);
                        }
                        return;
                    }
                }
                // Reached when preparing failed or the file could not be read: the placeholder is
                // removed and no take is kept.
                timeLineView.seekToTime(pendingRecording.glbBeginTime, true);
                projectHolder.filterEditor.removeAttachment(pendingRecording.id, true);
                pendingRecording = null;
                if (activity.playbackController != null) {
                    activity.playbackController.refreshItemPreview(null);
                }
            }

            @Override
            public void onCountDownFinish() {
                // Records only while the activity is active and not paused. Otherwise the recorder
                // is stopped and the panel is forced into its recorded state, 3, with no take.
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.paused) {
                    recordPanel.setStartBtnEnabled(false);
                    recordPanel.postDelayed(new ExportTask(this, 1), 500L);
                    try {
                        // If start throws, the menu closes, both attachments are removed and a
                        // PermissionDialog shows the error text.
                        recorder.start();
                    } catch (RuntimeException e) {
                        Log.e("VoiceRecordPanel", "onCountDownFinish: ", e);
                        recorder.release();
                        recorder = null;
                        hide();
                        clearPendingRecording(VoiceRecordMenu.this);
                        clearCurrentRecording(VoiceRecordMenu.this);
                        String message = activity.getResources().getString(R.string.vs);
                        new PermissionDialog(activity, message).show();
                        return;
                    }
                    recordingStartTime = System.currentTimeMillis();
                    reachedTimelineEnd = false;
                    updateRecordingProgress();
                    if (activity.playbackController != null) {
                        // Long.MAX_VALUE as the end leaves playback with no set stop while
                        // recording.
                        activity.playbackController.playRange(pendingRecording.glbBeginTime, Long.MAX_VALUE, true);
                    }
                } else {
                    stopRecorder();
                    try {
                        recordPanel.setState(3);
                        recordPanel.updateViews();
                    } catch (Exception e) {
                        Log.e("VoiceRecordPanel", "onCountDownFinish: ", e);
                    }
                }
            }

            @Override
            public void onClickRestart() {
                // The panel is already counting down here. The previous take is dropped, a fresh
                // placeholder is made at recordStartPosition, and onStartRecording prepares a new
                // recorder for it.
                if (currentRecording != null) {
                    projectHolder.filterEditor.removeAttachment(currentRecording.id, true);
                    currentRecording = null;
                }
                createPendingRecording();
                if (activity.playbackController != null) {
                    activity.playbackController.refreshItemPreview(null);
                }
                activity.timeLineView.setCurrentTimeForPlaying(recordStartPosition);
                onStartRecording();
            }

            @Override
            public void onClickDone() {
                // hide runs first, and onHide stops any recorder and resets the panel. The take is
                // cloned before clearCurrentRecording removes its temporary attachment, so the
                // listener or AddAttOp receives the clone.
                hide();
                clearPendingRecording(VoiceRecordMenu.this);
                Audio recordedAudio = currentRecording;
                if (recordedAudio != null) {
                    try {
                        VoiceRecording recording = (VoiceRecording) recordedAudio.clone();
                        clearCurrentRecording(VoiceRecordMenu.this);
                        // A listener returning true takes over the clone. Otherwise the clone is
                        // added through opManager, selected and opened in the audio edit menu.
                        if (listener == null || !listener.onDone(recording)) {
                            opManager.execute(new AddAttOp(recording));
                            VoiceRecording addedRecording = (VoiceRecording) projectHolder.filterEditor.findAttachment(recording.id);
                            TimeLineView timeLineView = activity.timeLineView;
                            timeLineView.selectItem(addedRecording);
                            timeLineView.setCurrentTimeForPlaying(addedRecording.glbBeginTime);
                            AudioEditMenu menu = activity.getAudioEditMenu();
                            menu.setAudio(opManager, projectHolder, addedRecording);
                            menu.show();
                        }
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e);
                    }
                } else if (listener != null) {
                    listener.onDone(null);
                }
            }

            @Override
            public void onClickClose() {
                hide();
                clearPendingRecording(VoiceRecordMenu.this);
                clearCurrentRecording(VoiceRecordMenu.this);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Moves the playhead to the take's start and removes it from the editor; does nothing when
     * there is no take.
     */
    public static void clearCurrentRecording(VoiceRecordMenu menu) {
        if (menu.currentRecording != null) {
            menu.activity.timeLineView.setCurrentTimeForPlaying(menu.currentRecording.glbBeginTime);
            menu.projectHolder.filterEditor.removeAttachment(menu.currentRecording.id, true);
            menu.currentRecording = null;
        }
    }

    /**
     * Same as clearCurrentRecording, applied to the placeholder.
     */
    public static void clearPendingRecording(VoiceRecordMenu menu) {
        if (menu.pendingRecording != null) {
            menu.activity.timeLineView.setCurrentTimeForPlaying(menu.pendingRecording.glbBeginTime);
            menu.projectHolder.filterEditor.removeAttachment(menu.pendingRecording.id, true);
            menu.pendingRecording = null;
        }
    }

    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    @Override
    public ArrayList<String> collectUnavailableProRes(List<String> fixedList, ArrayList<String> objectList, ArrayList<String> videoList) {
        return new ArrayList<>();
    }

    @Override
    public int getPanelHeight() {
        // 150 dp converted to pixels for the current screen density.
        return DisplayUtils.dpToPx(150.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return recordPanel;
    }

    @Override
    public void onHide() {
        // Undoes onShow and restores the activity's default handlers. resetState also ends the
        // panel's countdown and timer loops at their next tick.
        super.onHide();
        recordPanel.resetState();
        stopRecorder();
        activity.setupPlayPauseDefault();
        activity.setupTimelineJump();
        activity.timeLineView.exitEditMode();
        activity.btnFullscreen.setEnabled(true);
        activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.GONE);
        if (activity.playbackController != null) {
            activity.playbackController.refreshItemPreview(null);
        }
    }

    /**
     * Replaces the play/pause and jump handlers while the menu is open. Fullscreen stays disabled
     * until onHide.
     */
    @Override
    public void onShow() {
        // Each opening starts from an idle panel.
        recordPanel.resetState();
        activity.compositionView.setTouchMode(0);
        activity.ivBtnPlayPause.setOnClickListener(new PlayToggleListener(activity,
                new ValueSupplier3(this, 1), new MixedValueSupplier(this, 0), false));
        activity.setJumpListeners(new TimeStateSupplier(this, 1),
                new TimeValueSupplier(this, 1));
        activity.btnFullscreen.setEnabled(false);
    }

    @Override
    public void onReset() {
    }

    public final VoiceRecording getRecording() {
        VoiceRecording recording = currentRecording;
        // Prefers the finished take over the placeholder; null when neither exists.
        return recording == null ? pendingRecording : recording;
    }

    /**
     * Runs every 30 ms while recorder is non-null. It sets the placeholder's length to elapsed
     * milliseconds times 1000, so 2.5 s gives 2,500,000, and scrolls the timeline to the
     * placeholder's end. Once that end passes the last clip's end, or 0 with no clips, the toast
     * shows.
     */
    public final void updateRecordingProgress() {
        if (recorder != null) {
            projectHolder.filterEditor.applyTimeRange(false, pendingRecording.id, pendingRecording.glbBeginTime, 0,
                    (System.currentTimeMillis() - recordingStartTime) * 1000, this);
            activity.timeLineView.refreshTimeline();
            activity.timeLineView.seekAndScroll(pendingRecording.getGlbEndTime(), true);
            if (!reachedTimelineEnd) {
                List<ClipBase> clipBaseList = projectHolder.timelineEditor.project.clips;
                if (pendingRecording.getGlbEndTime() > (clipBaseList.isEmpty() ? 0 : clipBaseList.get(clipBaseList.size() - 1).getGlbEndTime())) {
                    ToastUtils.show(activity.getString(R.string.zg));
                    reachedTimelineEnd = true;
                }
            }
            recordPanel.postDelayed(this::updateRecordingProgress, 30);
        }
    }

    /**
     * Does nothing without a recorder, so onStopRecording and onHide may both call it. stop can
     * throw, for example when a take holds no data. release is still attempted, and recorder is
     * nulled either way, which ends the progress loop.
     */
    public final void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.e("VoiceRecordPanel", "stopRecording: ", e);
            }
            try {
                recorder.release();
            } catch (Exception e) {
                Log.e("VoiceRecordPanel", "stopRecording: ", e);
            }
            recorder = null;
        }
    }

    /**
     * Replaces any existing placeholder with a new one at recordStartPosition, which has no
     * recorded file behind it yet.
     */
    public final void createPendingRecording() {
        if (this.pendingRecording != null) {
            projectHolder.filterEditor.removeAttachment(this.pendingRecording.id, true);
        }
        MediaMetadata mediaMetadata = new MediaMetadata(MediaType.AUDIO, "", "");
        VoiceRecording pendingRecording = projectHolder.filterEditor.createVoiceRecording(mediaMetadata, recordStartPosition);
        projectHolder.filterEditor.addAttachment(pendingRecording, true);
        this.pendingRecording = pendingRecording;
    }

}
