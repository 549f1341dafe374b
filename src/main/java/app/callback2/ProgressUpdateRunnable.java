/*
 * Sets the picture-in-picture export progress view to position divided by duration in float, so
 * 1500 of 6000 gives 0.25, and a zero duration gives NaN or infinity instead of throwing.
 */
package app.callback2;

public final class ProgressUpdateRunnable implements Runnable {

    public final ExportProgressCallback owner;

    public final long position;

    public final long duration;

    public ProgressUpdateRunnable(ExportProgressCallback owner, long position, long duration) {
        this.owner = owner;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void run() {
        ExportProgressCallback owner = this.owner;
        long position = this.position;
        long duration = this.duration;
        owner.activity.resizeWhenMoveToPIPExportProgressView.setProgress(position * 1.0f / duration);
    }

}
