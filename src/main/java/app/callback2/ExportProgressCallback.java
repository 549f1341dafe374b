/*
 * Listens to a resize export. Progress calls are thinned out and posted to the UI thread as
 * ProgressUpdateRunnable. On the end call, every value captured at construction is handed to an
 * ExportEndRunnable on the UI thread, which branches on the end code itself.
 */
package app.callback2;

import android.net.Uri;
import android.util.Log;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.ExportListener;
import app.export2.VideoExporter;
import app.util.PairConsumer;

public class ExportProgressCallback implements ExportListener {

    public final CompositionActivity activity;

    /**
     * Wall-clock milliseconds of the last posted update. It starts at 0, so the first progress
     * call is always posted. Only onProgress reads or writes it.
     */
    public long lastProgressTime;

    public final VideoExporter request;

    public final MediaMetadata metadata;

    public final String outputPath;

    public final PairConsumer callback;

    public final ExportConfig sourceRequest;

    public ExportProgressCallback(CompositionActivity activity, VideoExporter request, MediaMetadata metadata, String outputPath, PairConsumer callback, ExportConfig sourceRequest) {
        this.activity = activity;
        this.request = request;
        this.metadata = metadata;
        this.outputPath = outputPath;
        this.callback = callback;
        this.sourceRequest = sourceRequest;
    }

    @Override
    public void onProgress(long position, long duration) {
        long now = System.currentTimeMillis();
        // throttle UI updates to at most one per 40 ms
        if (now - lastProgressTime > 40) {
            activity.runOnUiThread(new ProgressUpdateRunnable(this, position, duration));
            lastProgressTime = now;
        }
    }

    @Override
    public void onError(ExportConfig r, EndCause endCause, Uri destUri) {
        Log.d("CompositionActivity", "onEnd() called with: c = [" + r + "], endCause = [" + endCause + "]");
        // No outcome is filtered here. r is only logged, and destUri is not passed on.
        activity.runOnUiThread(new ExportEndRunnable(this, request, endCause, metadata, outputPath, callback, sourceRequest));
    }

}
