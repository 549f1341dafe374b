/*
 * When a MediaRecorder error arrives, discards the recording in progress. It deletes the output
 * file, releases and drops the recorder, marks the recording as failed, resets the record panel,
 * and clears both the pending and the current recording.
 */
package app.dispatch;

import android.media.MediaRecorder;

import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;

import java.io.File;
import java.util.Objects;

public final class RecordErrorListener implements MediaRecorder.OnErrorListener {

    public RecordErrorListener(VoiceRecordMenu.AudioRecordListener owner) {
        this.owner = owner;
    }

    public final VoiceRecordMenu.AudioRecordListener owner;

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        VoiceRecordMenu.AudioRecordListener recordListener = this.owner;
        // A listener built with a null owner fails here with NullPointerException, before any
        // cleanup runs.
        Objects.requireNonNull(recordListener);
        new File(recordListener.menu.outputPath).delete();
        // The recorder is released before its field is nulled, so the release call still has a
        // recorder to act on.
        recordListener.menu.recorder.release();
        VoiceRecordMenu menu = recordListener.menu;
        menu.recorder = null;
        menu.recordFailed = true;
        menu.recordPanel.resetState();
        VoiceRecordMenu.clearPendingRecording(recordListener.menu);
        VoiceRecordMenu.clearCurrentRecording(recordListener.menu);
    }
}
