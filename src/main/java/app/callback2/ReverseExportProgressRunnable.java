/*
 * Pushes one throttled progress value to the reverse export progress view on the UI thread,
 * computed as current divided by total. The fields named mode, target and text hold the listener,
 * current and total.
 */
package app.callback2;

public final class ReverseExportProgressRunnable implements Runnable {
    public final ReverseExportListener mode;
    public final long target;
    public final long text;

    @Override
    public final void run() {
        ReverseExportListener reverseListener = this.mode;
        long current = this.target;
        long total = this.text;
        // Float division: 250 of 1000 gives 0.25, and a total of 0 yields Infinity or NaN rather
        // than an exception.
        reverseListener.activity.reverseExportProgressView.setProgress((current * 1.0f) / total);
    }

    public ReverseExportProgressRunnable(ReverseExportListener reverseListener, long current, long total) {
        this.mode = reverseListener;
        this.target = current;
        this.text = total;
    }
}
