/*
 * Receives an exporter's progress and end notifications and re-posts each one to the UI thread of
 * the panel's activity. Progress is posted as a ProgressRunnable only while the activity is alive
 * and a progress dialog exists. The end of the export is always posted as an ExportResultRunnable,
 * carrying the source metadata and output path held here.
 */
package app.mediaselector.panel;

import android.net.Uri;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.ExportListener;
import app.util.BackgroundExecutor;

public class ExportCallback implements ExportListener {
    public final MediaPanelView owner;

    public final MediaMetadata metadata;
    public final String outputPath;

    public ExportCallback(MediaPanelView activity, MediaMetadata metadata, String outputPath) {
        owner = activity;
        this.metadata = metadata;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(final long current, final long total) {
        // Updates are dropped once the activity is finishing or destroyed. ProgressRunnable checks
        // the same state again, because it can change before the posted task runs.
        if (!owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
            if (owner.progressDialog != null) {
                owner.activity.runOnUiThread(new ProgressRunnable(this
                        , current
                        , total));
            }
        }

    }

    @Override
    public void onError(ExportConfig config, EndCause exportMedia, Uri uri) {
        // Every end cause, including errCode 1000 handled as success, arrives here. The result is
        // handled by ExportResultRunnable on the UI thread.
        owner.activity.runOnUiThread(new ExportResultRunnable(this, exportMedia, metadata, outputPath));
    }
}
