/*
 * Pushes one export progress update to the activity's progress view, and skips it once the
 * activity is finishing or destroyed.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ExportProgressTask implements Runnable {
    public final CompositionActivity.ExportCallback callback;
    public final long current;
    public final long total;

    public ExportProgressTask(CompositionActivity.ExportCallback callback, long current, long total) {
        this.callback = callback;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        CompositionActivity.ExportCallback callback = this.callback;
        long current = this.current;
        long total = this.total;
        if (!callback.activity.isDestroyed() && !callback.activity.isFinishing()) {
            // This is float division: 3 of 1000 gives 0.003, which the next line raises to 0.01,
            // while 500 of 1000 gives 0.5. A total of zero yields Infinity or NaN rather than
            // throwing.
            float progress = current * 1.0F / total;
            // never show less than 1% once exporting has started
            float shown = progress < 0.01 ? 0.01F : progress;
            callback.activity.exportProgressView.setProgress(shown);
        }
    }
}
