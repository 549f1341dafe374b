/*
 * Runnable that maps frame-loading progress onto the upper half of the progress dialog. It adds
 * the finished share of the current step, elapsed out of duration, to the step index, divides by
 * total, and scales the result into 50 to 100 percent. total and duration must be positive for the
 * result to stay in that range; the last step at full elapsed time gives exactly 100.
 */
package app.textanim4;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressView;
import com.prinevio.videoeditor.textset.textedit.select.ProgressDialogCallback;

import java.util.Objects;

public final class ProgressUpdateTask implements Runnable {
    public final ProgressDialogCallback owner;
    public final int index;
    public final int total;
    public final long elapsed;
    public final long duration;
    public final HTCircleProgressDialog dialog;

    public ProgressUpdateTask(ProgressDialogCallback owner, int index, int total, long elapsed, long duration, HTCircleProgressDialog dialog) {
        this.owner = owner;
        this.index = index;
        this.total = total;
        this.elapsed = elapsed;
        this.duration = duration;
        this.dialog = dialog;
    }

    public final void run() {
        ProgressDialogCallback owner = this.owner;
        int index = this.index;
        int total = this.total;
        long elapsed = this.elapsed;
        long duration = this.duration;
        HTCircleProgressDialog dialog = this.dialog;

        Objects.requireNonNull(owner);

        // Example: index 1 of total 4 and elapsed 500 of duration 1000 give 50 + (int) (((1 +
        // 0.5) / 4) * 50) = 50 + 18 = 68, so the progress is 0.68. The int cast truncates 18.75.
        int percent = 50 + (int) (((((float) elapsed / (float) duration) + (float) index) / (float) total) * 50.0f);

        // The percent value is turned into the 0 to 1 fraction that the progress view takes.
        float progress = (float) percent / 100.0f;
        HTCircleProgressView circleProgressView = dialog.HTCircleProgressView;
        // The dialog may have no progress view, in which case the update is skipped.
        if (circleProgressView != null) {
            circleProgressView.setProgress(progress);
        }
    }
}
