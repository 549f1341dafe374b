package app.dialogs;

import android.app.Dialog;
import android.content.Context;

import app.callbacks.AudioDialogCallback;

/**
 * Dialog of the local audio list, made once per activity by ActionTask kind 1; the callback
 * names the fragment that owns it.
 */
public final class AudioDialog extends Dialog {
    public final AudioDialogCallback callback;

    public AudioDialog(Context context, AudioDialogCallback callback) {
        super(context);
        this.callback = callback;
    }
}
