/*
 * Confirm click handler for the online video preview.
 */
package app.preview2;

import android.view.View;

import app.util.DownloadManager;

import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;

public class VideoPreviewConfirmListener implements View.OnClickListener{
    public final OnlineVideoPreviewActivity activity;

    public VideoPreviewConfirmListener(OnlineVideoPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels any download for the previewed URL first, then finishes the preview.
        DownloadManager.getInstance().cancel(activity.onlineVideoUrl);
        activity.finishPreview();
    }
}
