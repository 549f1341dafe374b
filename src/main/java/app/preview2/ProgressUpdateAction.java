package app.preview2;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;

/**
 * Shows the progress of the video being optimized (encoded time over total time) in the media
 * library's export progress view. Posted to the UI thread.
 */
public final class ProgressUpdateAction implements Runnable {
    public final MediaLibraryActivity.ExportCallback owner;
    public final long encodedUs;
    public final long totalUs;

    public ProgressUpdateAction(MediaLibraryActivity.ExportCallback owner, long encodedUs, long totalUs) {
        this.owner = owner;
        this.encodedUs = encodedUs;
        this.totalUs = totalUs;
    }

    @Override
    public void run() {
        MediaLibraryActivity activity = owner.activity;
        if (activity.isFinishing() || activity.isDestroyed() || activity.exportProgressView == null || totalUs <= 0) {
            return;
        }
        activity.exportProgressView.setProgress(Math.min(1f, encodedUs / (float) totalUs));
    }
}
