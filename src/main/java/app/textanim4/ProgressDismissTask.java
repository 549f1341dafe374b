/*
 * Runs after the first loading step of a text animation, once the progress dialog is showing. If
 * the dialog is gone or the activity is finishing or destroyed, it does nothing. On failure it
 * dismisses the dialog and shows a message. On success it sets the dialog to half progress and
 * starts loading the selected item's sequence frames, with a ProgressDialogCallback that carries
 * the same presenter, dialog and progressTarget.
 */
package app.textanim4;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.select.ActivityDialogHolder;
import com.prinevio.videoeditor.textset.textedit.select.ProgressDialogCallback;

import app.assets.SnackbarUtils;
import app.textedit.TextAnimLoader;

import java.util.Objects;

public final class ProgressDismissTask implements Runnable {
    public final ActivityDialogHolder presenter;
    public final HTCircleProgressDialog dialog;
    public final boolean success;
    public final int progressTarget;

    public ProgressDismissTask(ActivityDialogHolder presenter, HTCircleProgressDialog dialog, boolean success, int progressTarget) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.success = success;
        this.progressTarget = progressTarget;
    }

    public final void run() {
        ActivityDialogHolder presenter = this.presenter;
        HTCircleProgressDialog dialog = this.dialog;
        boolean success = this.success;
        int progressTarget = this.progressTarget;

        Objects.requireNonNull(presenter);

        // This guard keeps the task from touching the dialog or starting a load after the dialog
        // is closed or while the activity is going away.
        if (!dialog.isShowing() || presenter.activity.isDestroyed() || presenter.activity.isFinishing()) {
            return;
        }

        if (!success) {
            dialog.dismiss();
            SnackbarUtils.showMessage(R.string.q);
            return;
        }

        // This sets the progress to 0.5, the same 50 that ProgressUpdateTask uses as its base, so
        // frame loading fills the second half of the bar.
        float fraction = 50 / 100.0f;
        HTCircleProgressView progressView = dialog.HTCircleProgressView;
        if (progressView != null) {
            progressView.setProgress(fraction);
        }

        // selectedItem must not be null here, because its seqFrameItems field is read straight
        // away.
        HTTextAnimItem selectedItem = presenter.activity.selectedItem;
        TextAnimLoader.loadFrames(selectedItem, selectedItem.seqFrameItems, new ProgressDialogCallback(presenter, dialog, progressTarget));
    }
}
