/*
 * Finishes a video export on the UI thread. It clears the panel's converting flag and destroys and
 * drops the exporter, then acts only if the activity is alive and a progress dialog exists. In
 * that case it dismisses the dialog and branches on the error code. Code 1000 records the
 * source-to-output pair, adds the output as a new selected video and hands the selection to the
 * listener. Code 1001 clears the selection, resets the pending count and shows one message. Any
 * other code shows a different message.
 */
package app.mediaselector.panel;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.EndCause;
import app.export2.VideoExporter;
import app.stock.UserStockManager;
import app.util.ToastUtils;
import dialog.BaseDialog;
import app.preview2.FolderSelectCallback;

import java.util.List;

public final class ExportResultRunnable implements Runnable {
    public final ExportCallback owner;
    public final EndCause exportMedia;
    public final MediaMetadata metadata;
    public final String outputPath;

    public ExportResultRunnable(ExportCallback owner, EndCause exportMedia, MediaMetadata metadata, String outputPath) {
        this.owner = owner;
        this.exportMedia = exportMedia;
        this.metadata = metadata;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        ExportCallback callback = this.owner;
        EndCause endCause = this.exportMedia;
        MediaMetadata metadata = this.metadata;
        String path = this.outputPath;
        MediaPanelView panel = callback.owner;
        // The flag and exporter are cleared before the liveness check, so the exporter is released
        // even when the activity is already gone.
        panel.converting = false;
        VideoExporter exporter = panel.videoCompressor;
        if (exporter != null) {
            exporter.destroy();
            panel.videoCompressor = null;
        }

        if (!panel.activity.isFinishing() && !panel.activity.isDestroyed()) {
            BaseDialog progressDialog = panel.progressDialog;
            // With no dialog, none of the branches run: no item is added and no message is shown.
            if (progressDialog != null) {
                progressDialog.dismiss();
                int errCode = endCause.errCode;
                if (errCode == 1000) {
                    //用户缓存压缩视频的记录
                    UserStockManager.getInstance().putResizeVideoPair(metadata.filePath, path);
                    final List<LocalMedia> list = panel.selectedMedia;
                    // The duration goes from microseconds to milliseconds, so 5,000,000 us becomes
                    // 5000 ms.
                    list.add(new LocalMedia(path, metadata.durationUs / 1000L, 2, "video/mp4"));
                    // The listener receives the whole selection list, including items selected
                    // before this export.
                    if (panel.selectionListener != null) {
                        ((FolderSelectCallback) panel.selectionListener).onMediaSelected(panel.selectedMedia);
                    }
                } else if (errCode == 1001) {
                    panel.selectedMedia.clear();
                    if (panel.pendingMedia != null) {
                        panel.pendingMedia.setNum(0);
                    }

                    ToastUtils.show(panel.activity.getString(R.string.nz));
                } else {
                    ToastUtils.show(panel.activity.getString(R.string.o0));
                }
            }

        }
    }
}
