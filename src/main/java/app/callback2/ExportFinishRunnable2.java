/*
 * Runs on the UI thread when the main export ends. It destroys the watermark exporter and then
 * stops early if the activity is finishing or destroyed. It dismisses the progress dialog held in
 * a shared one-slot array, resets the render scale and hides the export progress view. It then
 * branches on the end code. Code 1000 stores the output location, display path and duration on the
 * activity and opens the result page, code 1001 shows a toast and restarts playback, and other
 * codes go to the activity's own result handler. The kind constructor argument is not stored.
 */
package app.callback2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.ResultActivity;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

import app.export2.EndCause;
import app.export2.ExportConfig;
import app.preview.WatermarkExporter;
import app.stock.StoragePaths;
import app.util.ToastUtils;

import java.io.File;
import java.util.Objects;

public final class ExportFinishRunnable2 implements Runnable {

    public final CompositionActivity.ExportResultListener owner;

    public final WatermarkExporter progressTask;

    /**
     * A one-slot array shared with whoever opened the dialog, so clearing the slot here is visible
     * to that code too.
     */
    public final CommonTwoOptionsDialog[] dialogs;

    public final EndCause endCause;

    public final Uri outputUri;

    public final ExportConfig result;

    public final String relativePath;

    public final ExportConfig request;

    public ExportFinishRunnable2(CompositionActivity.ExportResultListener owner, WatermarkExporter progressTask, CommonTwoOptionsDialog[] dialogs, EndCause endCause, Uri outputUri,
                                 ExportConfig result, String relativePath, ExportConfig request, int kind) {
        this.owner = owner;
        this.progressTask = progressTask;
        this.dialogs = dialogs;
        this.endCause = endCause;
        this.outputUri = outputUri;
        this.result = result;
        this.relativePath = relativePath;
        this.request = request;
    }

    @Override
    public final void run() {
        CompositionActivity.ExportResultListener owner = this.owner;
        WatermarkExporter progressTask = this.progressTask;
        CommonTwoOptionsDialog[] dialogs = this.dialogs;
        EndCause endCause = this.endCause;
        Uri outputUri = this.outputUri;
        ExportConfig result = this.result;
        String relativePath = this.relativePath;
        ExportConfig request = this.request;
        Objects.requireNonNull(owner);
        // This runs before the activity check, so the exporter is released even when there is no
        // UI left to update.
        progressTask.destroy();

        if (owner.activity.isFinishing() || owner.activity.isDestroyed()) {
            // activity 不可用，避免步骤主线程 UI 崩溃
            return;
        }

        if (dialogs[0] != null) {
            dialogs[0].dismiss();
            // Clearing the slot keeps a later holder of the array from dismissing the same dialog
            // again.
            dialogs[0] = null;
        }

        CompositionActivity activity = owner.activity;
        activity.updateRenderScale();
        if (activity.exportProgressView != null) {
            activity.exportProgressView.showing = false;
            activity.exportProgressView.setThumb(null);
            activity.exportProgressView.setVisibility(View.GONE);
        }
        int errCode = endCause.errCode;

        if (errCode == 1000) {
            // The content Uri string is used when there is one; otherwise the file path from the
            // result config. The subtitle combines the result directory with the relative path.
            activity.draftTitle = outputUri != null ? outputUri.toString() : result.destPath;
            activity.draftSubtitle = StoragePaths.RESULT_DIR + File.separator + relativePath;
            activity.lastSavedTime = result.durationUs;
            startResultPage(request, activity);
        } else if (errCode == 1001) {
            ToastUtils.show(activity.getResources().getString(R.string.jc));
            activity.initPlayback();
        } else {
            activity.handleExportResult(request, endCause);
        }
    }

    /**
     * The extras are read back from the activity fields set just before. REQUEST_EXPORT lets the
     * activity recognise the result when the page returns.
     */
    private static void startResultPage(ExportConfig it, CompositionActivity activity) {
        activity.startActivityForResult(new Intent(activity, ResultActivity.class)
                .putExtra("INPUT_VIDEO_PATH", activity.draftTitle)
                .putExtra("INPUT_KEY_DISPLAY_VIDEO_REL_PATh", activity.draftSubtitle)
                .putExtra("INPUT_KEY_EXPORT_DU", activity.lastSavedTime), CompositionActivity.REQUEST_EXPORT);
    }

}
