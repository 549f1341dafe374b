/*
 * Runs on the UI thread when a reverse export ends, posted by ReverseExportListener.onError. It
 * destroys the exporter, hides the progress view, reinitialises playback and then branches on the
 * end code. Code 1000 records the source and reversed paths in the user's reverse map and saves it
 * as JSON, 1001 shows one toast, and any other code logs the cause and shows another. Finally the
 * caller's callback receives the destination path and the code.
 */
package app.callback2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.export2.MetadataRenderer;
import app.export2.VideoExporter;
import app.stock.StoragePaths;
import app.stock.UserStockManager;
import app.util.PairConsumer;
import app.util.ToastUtils;

import java.util.Objects;

public final class ReverseExportEndRunnable implements Runnable {
    public final ReverseExportListener listener;
    public final MetadataRenderer reverser;
    public final EndCause cause;
    public final MediaMetadata metadata;
    public final String outputPath;
    public final PairConsumer callback;
    public final ExportConfig exportConfig;

    @Override
    public final void run() {
        ReverseExportListener reverseListener = this.listener;
        VideoExporter reverser = this.reverser;
        EndCause cause = this.cause;
        MediaMetadata mediaMetadata = this.metadata;
        String reversePath = this.outputPath;
        PairConsumer pairConsumer = this.callback;
        ExportConfig exportConfig = this.exportConfig;
        Objects.requireNonNull(reverseListener);
        // The exporter is destroyed before any result handling, whatever the cause.
        reverser.destroy();
        FrameLayout reverseExportProgressView = reverseListener.activity.reverseExportProgressView;
        // initPlayback runs only when the progress view exists.
        if (reverseExportProgressView != null) {
            reverseExportProgressView.setVisibility(View.GONE);
            reverseListener.activity.initPlayback();
        }
        if (cause.errCode == 1000) {
            // the reversed file is remembered in both directions
            UserStockManager manager = UserStockManager.getInstance();
            String originalPath = mediaMetadata.filePath;
            // Both map updates and the save hold the manager's lock, so code synchronising on the
            // manager never sees one direction without the other.
            synchronized (manager) {
                // Null or empty paths skip recording, since TextUtils.isEmpty treats null as
                // empty.
                if (!TextUtils.isEmpty(originalPath) && !TextUtils.isEmpty(reversePath)) {
                    manager.getReverseVideoMap().put(originalPath, reversePath);
                    manager.getReverseVideoMap().put(reversePath, originalPath);
                    // The whole map is rewritten to user_reverse_videos.json in the reverse config
                    // directory on every successful record.
                    String reverseConfigFile = StoragePaths.getInstance().getReverseConfigDir() + "user_reverse_videos.json";
                    manager.saveJson(manager.getReverseVideoMap(), reverseConfigFile);
                }
            }
        } else {
            switch (cause.errCode) {
                case 1001:
                ToastUtils.show(reverseListener.activity.getResources().getString(R.string.x7));
                break;
                default:
                Log.e("CompositionActivity", "onEnd: " + cause);
                Toast.makeText(reverseListener.activity, R.string.xa, Toast.LENGTH_SHORT).show();
            }
        }
        if (pairConsumer != null) {
            // Called for every code, including 1000; it reports exportConfig.destPath, while the
            // map above uses outputPath.
            pairConsumer.accept(exportConfig.destPath, cause.errCode);
        }
    }

    public ReverseExportEndRunnable(ReverseExportListener reverseListener, MetadataRenderer reverser, EndCause cause, MediaMetadata metadata, String outputPath, PairConsumer callback, ExportConfig exportConfig) {
        this.listener = reverseListener;
        this.reverser = reverser;
        this.cause = cause;
        this.metadata = metadata;
        this.outputPath = outputPath;
        this.callback = callback;
        this.exportConfig = exportConfig;
    }
}
