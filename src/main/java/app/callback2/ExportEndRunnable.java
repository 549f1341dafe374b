/*
 * Runs on the UI thread when a resize export ends. It destroys the exporter, hides the
 * picture-in-picture export progress view and restarts playback when that view exists, then acts
 * on the end code. Code 1000 records the source-to-destination pair in the user stock manager,
 * code 1001 shows one string resource as a toast, and every other code is logged and shown as a
 * different toast. Whatever the code, an optional consumer then gets the destination path and the
 * code.
 */
package app.callback2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.VideoExporter;
import app.stock.UserStockManager;
import app.util.PairConsumer;
import app.util.ToastUtils;

import java.util.Objects;

public final class ExportEndRunnable implements Runnable {

    public final ExportProgressCallback owner;

    public final VideoExporter    request;

    public final EndCause endCause;

    public final MediaMetadata metadata;

    public final String destPath;

    public final PairConsumer pairConsumer;

    public final ExportConfig   cfg;

    public ExportEndRunnable(ExportProgressCallback owner, VideoExporter request, EndCause endCause,MediaMetadata metadata,
                             String destPath, PairConsumer consumer, ExportConfig cfg) {
        this.owner = owner;
        this.request = request;
        this.endCause = endCause;
        this.metadata = metadata;
        this.destPath = destPath;
        this.pairConsumer = consumer;
        this.cfg = cfg;
    }

    @Override
    public final void run() {
        ExportProgressCallback owner = this.owner;
        VideoExporter request = this.request;
        EndCause endCause = this.endCause;
        MediaMetadata metadata = this.metadata;
        String destPath = this.destPath;
        PairConsumer pairConsumer = this.pairConsumer;
        ExportConfig cfg = this.cfg;
        Objects.requireNonNull(owner);
        // The exporter is destroyed first, before any branch on the outcome.
        request.destroy();

        if (owner.activity.resizeWhenMoveToPIPExportProgressView != null) {
            owner.activity.resizeWhenMoveToPIPExportProgressView.setVisibility(View.GONE);
            owner.activity.initPlayback();
        }

        // The pair maps the source media's file path to the destPath captured when the callback
        // was built.
        if (endCause.errCode == 1000) {
                UserStockManager.getInstance().putResizeVideoPair(metadata.filePath, destPath);
        } else if (endCause.errCode == 1001) {
            ToastUtils.show(owner.activity.getResources().getString(R.string.x2));
        } else {
            Log.e("CompositionActivity", "onEnd: " + endCause);
            Toast.makeText(owner.activity, R.string.x5, Toast.LENGTH_SHORT).show();
        }
        if (pairConsumer != null) {
            // This reports the config's destPath, not the destPath field, together with the raw
            // end code.
            pairConsumer.accept(cfg.destPath, endCause.errCode);
        }
    }

}
