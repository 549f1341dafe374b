/*
 * Clears the activity's skipAutoSelect flag when a voice recording ends, whether it is finished or
 * cancelled, so both exits leave the activity in the same state.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;

public class VoiceRecordingCallback implements VoiceRecordMenu.VoiceRecordListener {
    public final CompositionActivity activity;

    public VoiceRecordingCallback(CompositionActivity compositionActivity) {
        this.activity = compositionActivity;
    }

    @Override // com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu.VoiceRecordListener
    public boolean onDone(VoiceRecording voiceRecording) {
        // The recording is not used; onDone returns false after resetting the flag.
        this.activity.skipAutoSelect = false;
        return false;
    }

    @Override // com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu.VoiceRecordListener
    public void onCancel() {
        // Resets the same flag as onDone, so a cancel leaves the activity in the same state as a
        // finish.
        this.activity.skipAutoSelect = false;
    }
}
