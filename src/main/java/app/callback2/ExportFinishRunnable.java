/*
 * Final step of the export chain, run after the activity's save. It queues a background task built
 * from the ExportSettingListener and then starts the export on the activity with the captured
 * size, bitrate, output path, audio flag and saved boolean.
 */
package app.callback2;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

import java.util.Objects;

import app.util.BackgroundExecutor;

public final class ExportFinishRunnable implements Runnable {
    @Override
    public final void run() {
        CompositionActivity.ExportSettingListener callback = this.owner;
        int width = this.width;
        int height = this.height;
        Boolean flag = this.saveFlag;
        int bitrate = this.bitrate;
        String outputPath = this.outputPath;
        boolean hasAudio = this.hasAudio;
        // Checking owner here makes a null owner fail before anything is queued or started.
        Objects.requireNonNull(callback);
        androidx.activity.c_2 task = new androidx.activity.c_2(callback, 1);
        // The background task is only queued, not awaited, so it runs at the same time as
        // startExport rather than strictly before it.
        BackgroundExecutor.EXECUTOR.execute(task);
        CompositionActivity activity = callback.activity;
        // The boxed saveFlag is unboxed and becomes startExport's third argument, between height
        // and bitrate.
        boolean booleanValue = flag;
        activity.startExport(width, height, booleanValue, bitrate, outputPath, hasAudio);
    }

    public final com.prinevio.videoeditor.activity.edit.CompositionActivity.ExportSettingListener owner;
    public final int width;
    public final int height;
    public final int bitrate;
    public final String outputPath;
    public final boolean hasAudio;
    public final Boolean saveFlag;

    public ExportFinishRunnable(com.prinevio.videoeditor.activity.edit.CompositionActivity.ExportSettingListener owner, int width, int height, Boolean saveFlag, int bitrate, String outputPath, boolean hasAudio) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.saveFlag = saveFlag;
        this.bitrate = bitrate;
        this.outputPath = outputPath;
        this.hasAudio = hasAudio;
    }
}
