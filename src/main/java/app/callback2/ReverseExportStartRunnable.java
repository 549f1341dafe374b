/*
 * Starts reversing a video after dismissing the wait screen. It chooses an export level from the
 * source's shorter side, builds an ExportConfig and rejects sizes over the GL export limit.
 * Otherwise it shows the progress view and starts a MetadataRenderer with a ReverseExportListener
 * that carries the path, metadata, callback and config through to the end step.
 */
package app.callback2;

import android.view.View;
import android.widget.Toast;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.ExportConfig;
import app.export2.MetadataRenderer;
import app.util.PairConsumer;
import numeric.ExportThreadConfig;
import egl.GlUtils;

public final class ReverseExportStartRunnable implements Runnable {
    public final CompositionActivity activity;
    public final String outputPath;
    public final MediaMetadata metadata;
    public final PairConsumer callback;

    @Override
    public final void run() {
        int width;
        CompositionActivity activity = this.activity;
        String outputPath = this.outputPath;
        MediaMetadata metadata = this.metadata;
        PairConsumer<String, Integer> cb = this.callback;

        activity.setWaitScreen(false);
        // If the activity is going away, nothing further happens and the callback is not called.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ExportThreadConfig defaultThreadConfig = ExportConfig.Presets.SQUARE_RATIO;
        int level;
        // the export level follows the shorter side of the source
        width = Math.min(metadata.w, metadata.h);
        // Example: a 1280x720 source has a shorter side of 720 and gets level 8; 3840x2160 gets
        // 16, and 640x360 gets 2.
        if (width <= 360) {
            level = 2;
        } else if (width <= 480) {
            level = 5;
        } else if (width <= 720) {
            level = 8;
        } else if (width <= 1080) {
            level = 10;
        } else if (width <= 1440) {
            level = 13;
        } else {
            level = 16;
        }

        ExportConfig config = ExportConfig.Presets.fromMetadata(
            level,
            outputPath, false, "", "", metadata);
        int maxExportResolution = GlUtils.getMaxExportSize(false);
        // Too large in either dimension stops here: the callback gets 1003 and no progress view is
        // shown.
        if (config.width > maxExportResolution || config.height > maxExportResolution) {
            Toast.makeText(activity, R.string.xa, Toast.LENGTH_SHORT).show();
            if (cb != null) {
                cb.accept(config.destPath, 1003);
                return;
            }
            return;
        }
        MetadataRenderer reverser = new MetadataRenderer(metadata);
        activity.reverseExportProgressView.setVisibility(View.VISIBLE);
        activity.reverseExportProgressView.bringToFront();
        activity.reverseExportProgressView.setProgress(0.0f);
        activity.reverseExportProgressView.setCb(new DispatchCallbacks(reverser, 0));
        // The same config object goes to the exporter and the listener, so the end step reports
        // the destPath this export used.
        reverser.start(config, new ReverseExportListener(activity, reverser, metadata, outputPath, cb, config));
    }

    public ReverseExportStartRunnable(CompositionActivity activity, String outputPath, MediaMetadata metadata, PairConsumer callback) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.metadata = metadata;
        this.callback = callback;
    }
}
