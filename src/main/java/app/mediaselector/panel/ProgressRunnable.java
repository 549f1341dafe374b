/*
 * Applies one posted export progress update to the panel's progress dialog on the UI thread. It
 * rechecks the activity state and the dialog, since either may change after posting.
 */
package app.mediaselector.panel;

import toast.ProgressDialog;

public final class ProgressRunnable implements Runnable {
    public final ExportCallback owner;
    public final long current;
    public final long total;

    public ProgressRunnable(ExportCallback owner, long current, long total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        ExportCallback callback = this.owner;
        long current = this.current;
        long total = this.total;
        if (!callback.owner.activity.isFinishing() && !callback.owner.activity.isDestroyed()) {
            ProgressDialog progressDialog = callback.owner.progressDialog;
            if (progressDialog != null) {
                // Progress is computed in float as current divided by total, so 250 of 1000 gives
                // 0.25. A total of 0 yields NaN or infinity rather than an exception.
                progressDialog.setProgress(1.0F * (float) current / (float) total);
            }
        }

    }
}
