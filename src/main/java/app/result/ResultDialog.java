package app.result;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog shown over the result screen. Its close button (listeners.ClickDispatcherTwo mode 10)
 * finishes the owning ResultActivity with result 910 when a listener is set, and dismisses the
 * dialog.
 */
public class ResultDialog extends Dialog {

    /** Marker of the result screen's handler (app.anim.effect.SwitchingCallback holding the activity). */
    public interface DialogListener {
    }

    public DialogListener listener;

    public ResultDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }
}
