package app.home;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

/**
 * Lambda holder with two captured values: mode picks the body and the types they are cast to.
 * Modes in use: 3 HTTextEditActivity + HTCircleProgressDialog (the frame export is done: close
 * the progress dialog).
 */
public final class PairRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int mode;

    public PairRunnable(Object first, Object second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 3: {
                HTTextEditActivity activity = (HTTextEditActivity) first;
                HTCircleProgressDialog dialog = (HTCircleProgressDialog) second;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("PairRunnable mode " + mode);
        }
    }
}
