/*
 * Receives the reverse exporter's callbacks and hands them to the activity's UI thread with
 * runOnUiThread. Progress goes through a throttle as a ReverseExportProgressRunnable. The end
 * arrives via onError as a ReverseExportEndRunnable, which carries the reverser, metadata, path,
 * callback and config needed to clean up and report.
 */
package app.callback2;

import android.app.Activity;
import android.net.Uri;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.ExportListener;
import app.export2.MetadataRenderer;
import app.util.PairConsumer;

public class ReverseExportListener implements ExportListener {
    public final CompositionActivity activity;
    public final MetadataRenderer reverser;
    public final MediaMetadata metadata;
    public final String outputPath;
    public final PairConsumer callback;
    public final ExportConfig exportConfig;
    /**
     * Wall-clock time of the last forwarded progress update; it starts at 0, so the first update
     * always passes.
     */
    public long lastProgressTime;

    @Override
    public void onProgress(long curSizeMs, long totalSizeMs) {
        long now = System.currentTimeMillis();
        // An update less than 41 ms after the last forwarded one is dropped, limiting the UI to
        // about 24 progress posts per second; dropped values are not replayed.
        if (now - this.lastProgressTime > 40) {
            this.activity.runOnUiThread(new ReverseExportProgressRunnable(this, curSizeMs, totalSizeMs));
            this.lastProgressTime = now;
        }
    }

    @Override
    public void onError(ExportConfig config, EndCause cause, Uri results) {
        Activity activity = this.activity;
        // Every end cause that reaches onError is handled by ReverseExportEndRunnable, which
        // branches on the code; the listener's own stored fields are passed on unchanged.
        activity.runOnUiThread(new ReverseExportEndRunnable(this, this.reverser, cause, this.metadata, this.outputPath, this.callback, this.exportConfig));
    }

    public ReverseExportListener(CompositionActivity activity, MetadataRenderer reverser, MediaMetadata metadata, String outputPath, PairConsumer callback, ExportConfig exportConfig) {
        this.activity = activity;
        this.reverser = reverser;
        this.metadata = metadata;
        this.outputPath = outputPath;
        this.callback = callback;
        this.exportConfig = exportConfig;
    }
}
