/*
 * Receives the boolean result of a background step in the export chain started by
 * ExportStartRunnable, and moves the chain on to the next step. It turns the wait screen off, then
 * asks the activity to save before running ExportFinishRunnable with the captured width, height,
 * bitrate, output path and audio flag plus the received boolean.
 */
package app.callback2;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ExportConsumer implements Consumer {
    @Override
    public final void accept(Object saveFlag) {
        CompositionActivity.ExportSettingListener owner = this.owner;
        int width = this.width;
        int height = this.height;
        int bitrate = this.bitrate;
        String outputPath = this.outputPath;
        boolean hasAudio = this.hasAudio;
        // The argument must be a Boolean; any other type throws ClassCastException here.
        Boolean flag = (Boolean) saveFlag;
        owner.activity.setWaitScreen(false);
        // The false passed first to saveThenRun is fixed and independent of the received flag.
        owner.activity.saveThenRun(false, new ExportFinishRunnable(owner, width, height, flag, bitrate, outputPath, hasAudio));
    }

    public final com.prinevio.videoeditor.activity.edit.CompositionActivity.ExportSettingListener owner;
    public final int width;
    public final int height;
    public final int bitrate;
    public final String outputPath;
    public final boolean hasAudio;

    public ExportConsumer(com.prinevio.videoeditor.activity.edit.CompositionActivity.ExportSettingListener owner, int width, int height, int bitrate, String outputPath, boolean hasAudio) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.outputPath = outputPath;
        this.hasAudio = hasAudio;
    }
}
