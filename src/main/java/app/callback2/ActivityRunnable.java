/*
 * Wraps a Runnable for a CompositionActivity, with behaviour picked by kind. Kind 0 runs the
 * wrapped task only while the activity is still alive. Any other kind hides the save-loading
 * overlay first and then runs the task unconditionally.
 */
package app.callback2;

import android.app.Activity;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final CompositionActivity activity;
    public final Runnable runnable;

    public ActivityRunnable(CompositionActivity activity, Runnable runnable, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                Runnable runnable = this.runnable;
                // A finished or destroyed activity drops the task; it is not kept for a later run.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    runnable.run();
                    return;
                }
                return;
            default:
                // The overlay is hidden but keeps its layout space.
                this.activity.saveLoadingView.setVisibility(View.INVISIBLE);
                // This path makes no lifecycle check, so the task runs even on a finishing
                // activity.
                this.runnable.run();
                return;
        }
    }
}
