/*
 * Connects the voice-recording menu back to CompositionActivity. A cancel, or a finish with no
 * recording, only restores the editor. A finished recording first runs a ReplaceAttOp through the
 * activity's opManager, so pendingItem is swapped for the new recording, and then restores the
 * same editor state. skipSelectionOnReplace must be set before the menu reports back, and so must
 * pendingItem whenever it is false or a recording arrives.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.model.op.att.ReplaceAttOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;

/**
 * After the voice recording menu closes, this restores the editor. Unless skipSelectionOnReplace
 * is set, pendingItem is reselected with its menu. When it is set, attachment mode and the
 * editor's screen (not the fullscreen preview) come back.
 */
public class AudioRecordingCallback implements VoiceRecordMenu.VoiceRecordListener {
    /**
     * The editor whose flags, timeline and operation manager every callback reads and changes.
     */
    public final CompositionActivity activity;

    public AudioRecordingCallback(CompositionActivity activity) {
        this.activity = activity;
    }

    @Override // com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu.VoiceRecordListener
    public void onCancel() {
        if (!this.activity.skipSelectionOnReplace) {
            this.activity.selectItemAndOpenMenu(this.activity.pendingItem);
        } else {
            this.activity.timeLineView.enterAttachmentMode();
            this.activity.enterFullscreenPreview(false);
        }
        // Only the cancel path reopens the audio menu group; onDone never calls openAudioGroup.
        this.activity.openAudioGroup(CompositionActivity.AUDIO_MENU_ID);
    }

    @Override // com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu.VoiceRecordListener
    public boolean onDone(VoiceRecording ar) {
        if (ar == null) {
            if (!this.activity.skipSelectionOnReplace) {
                this.activity.selectItemAndOpenMenu(this.activity.pendingItem);
            } else {
                this.activity.timeLineView.enterAttachmentMode();
                this.activity.enterFullscreenPreview(false);
            }
            // False is returned when nothing was replaced, and true only after the ReplaceAttOp
            // has run.
            return false;
        }
        // The cast requires pendingItem to be an AttachmentBase, otherwise a ClassCastException is
        // thrown before any UI state is restored.
        this.activity.opManager.execute(new ReplaceAttOp((AttachmentBase) this.activity.pendingItem, ar, 1));
        if (!this.activity.skipSelectionOnReplace) {
            this.activity.selectItemAndOpenMenu(this.activity.pendingItem);
        } else {
            this.activity.timeLineView.enterAttachmentMode();
            this.activity.enterFullscreenPreview(false);
        }
        return true;
    }
}
