/*
 * First step of the export chain. It shows the export progress view above the activity's other
 * content, then queues a task on BackgroundExecutor that holds the activity and an ExportConsumer.
 * That consumer carries the export settings on to the later steps.
 */
package app.callback2;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

import java.util.Objects;

import app.util.BackgroundExecutor;

public final class ExportStartRunnable implements Runnable {
    @Override
    public final void run() {
        CompositionActivity.ExportSettingListener owner = this.owner;
        int width = this.width;
        int height = this.height;
        int bitrate = this.bitrate;
        String outputPath = this.outputPath;
        boolean hasAudio = this.hasAudio;
        // Does nothing if the activity is already finishing or destroyed, so no progress view is
        // shown and no export is queued for a closed screen.
        if (owner.activity.isFinishing() || owner.activity.isDestroyed()) {
            return;
        }
        owner.activity.exportProgressView.setVisibility(View.VISIBLE);
        // bringToFront raises the progress view above its current siblings so it is not hidden by
        // editor content.
        owner.activity.exportProgressView.bringToFront();
        CompositionActivity activity = owner.activity;
        ExportConsumer callback = new ExportConsumer(owner, width, height, bitrate, outputPath, hasAudio);
        // The null check on activity runs before the task is queued, so a missing activity fails
        // on this thread instead of on the background one.
        Objects.requireNonNull(activity);
        androidx.browser.trusted.d_2 task = new androidx.browser.trusted.d_2(activity, callback, 1);
        BackgroundExecutor.EXECUTOR.execute(task);
    }

    public final com.prinevio.videoeditor.activity.edit.CompositionActivity.ExportSettingListener owner;
    public final int width;
    public final int height;
    public final int bitrate;
    public final String outputPath;
    public final boolean hasAudio;

    public ExportStartRunnable(com.prinevio.videoeditor.activity.edit.CompositionActivity.ExportSettingListener owner, int width, int height, int bitrate, String outputPath, boolean hasAudio) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.outputPath = outputPath;
        this.hasAudio = hasAudio;
    }
}
