/*
 * Confirm click handler for the online photo preview.
 */
package app.preview2;

import android.view.View;

import app.util.DownloadManager;

import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;

public class PhotoPreviewConfirmListener implements View.OnClickListener{
    public final OnlinePhotoPreviewActivity activity;

    public PhotoPreviewConfirmListener(OnlinePhotoPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels any download for the previewed URL first, then finishes the preview.
        DownloadManager.getInstance().cancel(activity.onlineVideoUrl);
        activity.finishPreview();
    }
}
