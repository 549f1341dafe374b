package app.callbacks;

import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;

/**
 * The callback an AudioDialog reports to: the local audio list fragment that made the dialog.
 */
public final class AudioDialogCallback {
    public final LocalAudioItemFragment fragment;

    public AudioDialogCallback(LocalAudioItemFragment fragment) {
        this.fragment = fragment;
    }
}
